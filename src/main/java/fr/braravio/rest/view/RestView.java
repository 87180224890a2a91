/*
 * Renders a model through one RestConverter, always writing with that converter's first supported
 * media type. The first model value that is not a BindingResult is written as it is if its exact
 * class is in the filter set. Otherwise it is wrapped in a Response carrying a success flag and
 * the elapsed milliseconds. The flag is false when ResourceExceptionHandler marked the request,
 * and the time comes from ExecutionTimeFilter's start attribute.
 */
package fr.braravio.rest.view;

import com.google.common.base.Optional;

import fr.braravio.rest.converter.RestConverter;
import fr.braravio.rest.data.Response;
import fr.braravio.rest.data.wadl.Application;
import fr.braravio.rest.exception.ResourceExceptionHandler;
import fr.braravio.rest.servlet.filter.ExecutionTimeFilter;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.validation.BindingResult;
import org.springframework.web.servlet.view.AbstractView;

public class RestView extends AbstractView {
    private final RestConverter converter;
    private final Set<Class<?>> filterClassType;
    private final MediaType mediaType;

    /**
     * Adds Application to the caller's own set, so that set must be mutable, and its other holders
     * see the change.
     */
    public RestView(RestConverter converter, Set<Class<?>> filterClassType) throws Exception {
        this.converter = converter;
        this.filterClassType = filterClassType;
        // Fixed for the view's lifetime; content negotiation chooses between views, not types
        // within one view.
        mediaType = converter.getSupportedMediaTypes().get(0);
        setContentType(mediaType.toString());
        // Keeps path variables out of the model so that firstModel does not pick one of them.
        setExposePathVariables(false);
        filterClassType.add(Application.class);
    }

    @Override
    protected void renderMergedOutputModel(Map<String, Object> map, HttpServletRequest request, HttpServletResponse response) throws Exception {
        converter.write(response(request, map), mediaType, new ServletServerHttpResponse(response));
    }

    private Object response(HttpServletRequest request, Map<String, Object> map) {
        Object model = firstModel(map);
        // Guava's or(T) is eager, so a Response is built even when the raw model is returned.
        return dataResponse(model).or(standardResponse(request, model));
    }

    private Optional<Object> dataResponse(Object model) {
        Optional<Object> optional = Optional.absent();
        // Exact class match only; a subclass of a filtered class is still wrapped.
        if (model != null && filterClassType.contains(model.getClass())) {
            optional = Optional.of(model);
        }
        return optional;
    }

    private Response standardResponse(HttpServletRequest request, Object model) {
        return new Response(!exceptionHappened(request), executionTime(request), model);
    }

    private boolean exceptionHappened(HttpServletRequest request) {
        return request.getAttribute(ResourceExceptionHandler.EXCEPTION_HAPPENED) != null;
    }

    private Object firstModel(Map<String, Object> map) {
        // "First" follows the map's iteration order; an empty map, or one holding only
        // BindingResults, yields null and a Response with no data.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (!(entry.getValue() instanceof BindingResult)) {
                return entry.getValue();
            }
        }
        return null;
    }

    private Integer executionTime(HttpServletRequest request) {
        Long attribute = (Long) request.getAttribute(ExecutionTimeFilter.START_EXECUTION_TIME);
        if (attribute != null) {
            // For example, a start of 1000 and a current time of 1042 give 42; the result is null
            // when the filter did not run.
            return (int) (System.currentTimeMillis() - attribute);
        } else {
            return null;
        }
    }
}
