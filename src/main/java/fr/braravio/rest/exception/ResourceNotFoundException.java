/*
 * Unchecked exception for a missing resource; ResourceExceptionHandler maps this exact class to
 * 404 Not Found.
 */
package fr.braravio.rest.exception;

/**
 * The resource is not available
 */
public class ResourceNotFoundException extends RuntimeException {
    private static final long serialVersionUID = 2231684147130573515L;

    public ResourceNotFoundException(String message) {
        super(message);
    }
}
