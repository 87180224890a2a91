package fr.braravio.rest.controller;

import com.google.common.base.Splitter;

import fr.braravio.rest.exception.ResourceNotFoundException;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.HttpRequestHandler;

/**
 * Fallback handler: every request it receives is answered as an unknown
 * resource.
 * 
 */
public class DefaultController implements HttpRequestHandler {

    /**
     * Splits on every dot; only the first piece is used here.
     */
    public static final Splitter uriSplitter = Splitter.on(".");

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.web.HttpRequestHandler#handleRequest(javax.servlet.
     * http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Always throws, so this handler never writes a normal response.
        throw new ResourceNotFoundException("Invalid resource '" + uriWithoutExtension(request.getRequestURI()) + "'");
    }

    // Keeps the part of the URI before the first dot.
    private String uriWithoutExtension(String uri) {
        // Splitter always yields at least one piece, so next() is safe even for a URI without a
        // dot or an empty one. Example: "/users.json" gives "/users".
        return uriSplitter.split(uri).iterator().next();
    }

}
