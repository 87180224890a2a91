/*
 * Describes a handler's return value as a WADL response, or yields null when the handler returns
 * void so that callers can leave the response out.
 */
package fr.braravio.rest.wadl;

import fr.braravio.rest.data.wadl.Representation;
import fr.braravio.rest.data.wadl.Response;

import java.lang.reflect.Method;
import java.util.Collection;

import org.springframework.http.MediaType;

public class ResponseBuilder {

    private final Method method;
    private final Collection<MediaType> mediaTypes;

    public ResponseBuilder(final Method method, final Collection<MediaType> mediaTypes) {
        this.method = method;
        this.mediaTypes = mediaTypes;
    }

    public static ResponseBuilder from(Method method, final Collection<MediaType> mediaTypes) {
        return new ResponseBuilder(method, mediaTypes);
    }

    public Response build() {
        Response result = null;

        final Class<?> returnType = method.getReturnType();

        // Only primitive void is excluded; a method declared to return the boxed Void type still
        // gets a response.
        if (!returnType.equals(Void.TYPE)) {
            result = new Response();

            // A method returning Order under two media types gives two representations, both
            // pointing at the element "order".
            for (MediaType mediaType : mediaTypes) {
                final Representation representation = new Representation();
                representation.setElement(ApplicationBuilder.qName(returnType));
                representation.setMediaType(mediaType.toString());
                result.getRepresentation().add(representation);
            }
        }

        return result;
    }
}
