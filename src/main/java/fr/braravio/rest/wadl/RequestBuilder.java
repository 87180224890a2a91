/*
 * Describes a handler's inputs as a WADL request by reflecting over the annotations on its
 * parameters. A path variable becomes a required template param. A request parameter becomes a
 * query param with its required flag and any declared default. A request body becomes one
 * representation per configured media type. Parameters with other annotations, or none, add
 * nothing.
 */
package fr.braravio.rest.wadl;

import com.google.common.base.Strings;

import fr.braravio.rest.data.wadl.Param;
import fr.braravio.rest.data.wadl.ParamStyle;
import fr.braravio.rest.data.wadl.Representation;
import fr.braravio.rest.data.wadl.Request;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Collection;

import org.springframework.http.MediaType;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ValueConstants;

public class RequestBuilder {

    private final Method method;
    private final Collection<MediaType> mediaTypes;

    public RequestBuilder(final Method method, final Collection<MediaType> mediaTypes) {
        this.method = method;
        this.mediaTypes = mediaTypes;
    }

    public static RequestBuilder from(Method method, final Collection<MediaType> mediaTypes) {
        return new RequestBuilder(method, mediaTypes);
    }

    public Request build() {
        final Annotation[][] annotations = method.getParameterAnnotations();
        final Class<?>[] parameterTypes = method.getParameterTypes();

        final Request result = new Request();

        // getParameterAnnotations returns one array per parameter in declaration order, so index i
        // pairs each annotation set with its parameter type; a parameter carrying several of the
        // handled annotations adds one entry for each.
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                maybeAddParam(annotation, result, parameterTypes[i]);
            }
        }

        return result;
    }

    private void maybeAddParam(final Annotation annotation, final Request request, final Class<?> type) {
        if (annotation instanceof RequestParam) {
            addParam((RequestParam) annotation, request, type);
        } else if (annotation instanceof PathVariable) {
            addParam((PathVariable) annotation, request, type);
        } else if (annotation instanceof RequestBody) {
            addParam((RequestBody) annotation, request, type);
        }
    }

    private void addParam(final PathVariable pathVariable, final Request request, final Class<?> type) {
        final Param param = new Param();
        param.setStyle(ParamStyle.TEMPLATE);
        // The name is whatever the annotation's value holds, taken as-is.
        param.setName(pathVariable.value());
        param.setRequired(true);
        param.setType(ApplicationBuilder.qName(type));

        request.getParam().add(param);
    }

    private void addParam(final RequestParam requestParam, final Request request, final Class<?> type) {
        final Param param = new Param();
        param.setStyle(ParamStyle.QUERY);

        if (!Strings.isNullOrEmpty(requestParam.value())) param.setName(requestParam.value());

        param.setName(requestParam.value());

        // DEFAULT_NONE is Spring's marker for an annotation that declares no default, so a default
        // is written only when one is actually set.
        if (!ValueConstants.DEFAULT_NONE.equals(requestParam.defaultValue())) {
            param.setDefault(requestParam.defaultValue());
        }

        param.setRequired(requestParam.required());
        param.setType(ApplicationBuilder.qName(type));

        request.getParam().add(param);
    }

    private void addParam(final RequestBody requestBody, final Request request,
                          final Class<?> type) {
        final Param param = new Param();
        // The body param is named like the local part of its QName, so an OrderForm body is named
        // "orderForm".
        param.setName(StringUtils.uncapitalize(type.getSimpleName()));
        param.setType(ApplicationBuilder.qName(type));
        param.setRequired(true);

        // The same param object is attached to every representation; with an empty media type
        // collection the body leaves no trace in the request.
        for (MediaType mediaType : mediaTypes) {
            final Representation representation = new Representation();
            representation.setMediaType(mediaType.toString());
            representation.getParam().add(param);
            request.getRepresentation().add(representation);
        }
    }
}
