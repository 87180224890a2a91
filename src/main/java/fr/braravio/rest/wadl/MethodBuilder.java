/*
 * Turns one Spring handler method and its HTTP-method condition into WADL method elements, one per
 * verb the mapping accepts. Each element takes its request from RequestBuilder. It also takes a
 * response from ResponseBuilder unless the handler returns void. Both builders read the same
 * reflected Method and media types, so only the verb name differs between the elements.
 */
package fr.braravio.rest.wadl;

import com.google.common.collect.Lists;

import fr.braravio.rest.data.wadl.Request;
import fr.braravio.rest.data.wadl.Response;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.condition.RequestMethodsRequestCondition;

public class MethodBuilder {

    private final Method method;
    private final RequestMethodsRequestCondition methodConditions;
    private final Collection<MediaType> mediaTypes;

    public MethodBuilder(final Method method, final RequestMethodsRequestCondition methodConditions,
                         final Collection<MediaType> mediaTypes) {
        this.method = method;
        this.methodConditions = methodConditions;
        this.mediaTypes = mediaTypes;
    }

    public static MethodBuilder from(final Method method, final RequestMethodsRequestCondition methodConditions,
                                     final Collection<MediaType> mediaTypes) {
        return new MethodBuilder(method, methodConditions, mediaTypes);
    }

    public Collection<fr.braravio.rest.data.wadl.Method> build() {
        final List<fr.braravio.rest.data.wadl.Method> result = Lists.newArrayList();

        // A mapping that names no method takes every method, so each is described.
        final Collection<RequestMethod> requestMethods = methodConditions.getMethods().isEmpty()
                ? Arrays.asList(RequestMethod.values()) : methodConditions.getMethods();
        // A handler mapped to GET and POST yields two WADL methods named "GET" and "POST", in the
        // order the condition returns them.
        for (final RequestMethod requestMethod : requestMethods) {
            final fr.braravio.rest.data.wadl.Method wadlMethod = new fr.braravio.rest.data.wadl.Method();
            wadlMethod.setName(requestMethod.name());

            // Request and response are rebuilt on each pass, so every WADL method owns separate
            // objects even though their content is the same for every verb.
            final Request request = RequestBuilder.from(method, mediaTypes).build();
            wadlMethod.setRequest(request);

            final Response response = ResponseBuilder.from(method, mediaTypes).build();
            // ResponseBuilder returns null for a void handler, and then the method carries no
            // response element.
            if (response != null) {
                wadlMethod.getResponse().add(response);
            }

            result.add(wadlMethod);
        }

        return result;
    }
}
