package fr.braravio.rest.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.http.HttpStatus;

/**
 * Body of an error: the HTTP status code and the message of the root cause.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ResourceException {

    private int status;
    private String message;

    /**
     * For JAXB.
     */
    private ResourceException() {
    }

    /**
     * status must not be null. The message is whatever the root cause carries, so a cause without
     * a message leaves it null.
     */
    public ResourceException(HttpStatus status, Throwable rootCause) {
        this.status = status.value();
        this.message = rootCause.getMessage();
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
