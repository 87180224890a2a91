/*
 * Turns exceptions raised while handling a request into a model and view that is rendered through
 * content negotiation. A map from exact exception class to HTTP status is filled in the
 * constructor and can be extended with addDefinition. That map both sets the response status and,
 * through initialize, supplies the base class's mapped handler classes. Each resolved request is
 * marked with a request attribute that RestView later reads to report failure.
 */
package fr.braravio.rest.exception;

import com.google.common.base.Throwables;
import com.google.common.collect.Maps;

import fr.braravio.rest.data.ResourceException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.ConversionNotSupportedException;
import org.springframework.beans.TypeMismatchException;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.View;
import org.springframework.web.servlet.handler.AbstractHandlerExceptionResolver;
import org.springframework.web.servlet.mvc.multiaction.NoSuchRequestHandlingMethodException;
import org.springframework.web.servlet.view.ContentNegotiatingViewResolver;

public class ResourceExceptionHandler extends AbstractHandlerExceptionResolver {
    /**
     * Request attribute key, set to true once an exception is resolved; RestView only checks that
     * it is non-null.
     */
    public static final String EXCEPTION_HAPPENED = ResourceExceptionHandler.class.getSimpleName() + "$EXCEPTION_HAPPENED";
    /**
     * Status used for any exception whose exact class has no entry.
     */
    public static final HttpStatus DEFAULT_ERROR = HttpStatus.INTERNAL_SERVER_ERROR;
    /**
     * Model key under which the ResourceException is handed to the view.
     */
    public static final String MODEL_NAME = "exception";

    private final Logger logger = LoggerFactory.getLogger(ResourceExceptionHandler.class);
    /**
     * Keyed by exact exception class; adding the same class again replaces its earlier status.
     */
    private final Map<Class<?>, HttpStatus> exceptionDefinitions;
    private final ContentNegotiatingViewResolver viewResolver;

    /**
     * Registers Spring MVC's standard request exceptions plus ResourceNotFoundException, then
     * syncs the mapped classes.
     */
    public ResourceExceptionHandler(ContentNegotiatingViewResolver viewResolver) {
        this.viewResolver = viewResolver;
        exceptionDefinitions = Maps.newHashMap();
        addDefinition(ConversionNotSupportedException.class, HttpStatus.INTERNAL_SERVER_ERROR);
        addDefinition(HttpMediaTypeNotAcceptableException.class, HttpStatus.NOT_ACCEPTABLE);
        addDefinition(HttpMediaTypeNotSupportedException.class, HttpStatus.UNSUPPORTED_MEDIA_TYPE);
        addDefinition(HttpMessageNotReadableException.class, HttpStatus.BAD_REQUEST);
        addDefinition(HttpMessageNotWritableException.class, HttpStatus.INTERNAL_SERVER_ERROR);
        addDefinition(HttpRequestMethodNotSupportedException.class, HttpStatus.METHOD_NOT_ALLOWED);
        addDefinition(MissingServletRequestParameterException.class, HttpStatus.BAD_REQUEST);
        addDefinition(NoSuchRequestHandlingMethodException.class, HttpStatus.NOT_FOUND);
        addDefinition(TypeMismatchException.class, HttpStatus.BAD_REQUEST);
        addDefinition(ResourceNotFoundException.class, HttpStatus.NOT_FOUND);
        initialize();
    }

    /**
     * A new entry takes part in status lookup at once, but the mapped handler classes change only
     * when initialize is called again.
     */
    public void addDefinition(Class<? extends Throwable> exceptionClass, HttpStatus status) {
        exceptionDefinitions.put(exceptionClass, status);
    }

    public void initialize() {
        // Copies the current keys, so it must be re-run after any later addDefinition to keep the
        // two in step.
        setMappedHandlerClasses(exceptionDefinitions.keySet().toArray(new Class[exceptionDefinitions.size()]));
    }

    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception e) {
        // Goes straight to doResolveException, so every exception passed in is resolved here.
        return doResolveException(request, response, handler, e);
    }

    @Override
    protected ModelAndView doResolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception e) {
        try {
            logger.warn("Rest exception", e);
            // Passes a null view name, leaving the resolver to choose a view from the request's
            // negotiated media type.
            View view = viewResolver.resolveViewName(null, request.getLocale());
            return new ModelAndView(view, MODEL_NAME, newResourceException(request, response, e));
        } catch (Exception resolveError) {
            logger.error("Can't resolve exception", resolveError);
            // Throwables.propagate rethrows unchecked errors as they are and wraps checked ones in
            // a RuntimeException.
            throw Throwables.propagate(resolveError);
        }
    }

    private ResourceException newResourceException(HttpServletRequest request, HttpServletResponse response, Exception e) {
        // The status is chosen from the exception that reached the resolver, the message from its
        // innermost cause.
        Throwable rootCause = Throwables.getRootCause(e);
        HttpStatus status = httpStatus(e);
        // For example, HttpMessageNotReadableException gives 400, while an IllegalStateException
        // has no entry and gives 500.
        response.setStatus(status.value());
        // Set before the view renders, so RestView sees it and reports the response as
        // unsuccessful.
        request.setAttribute(EXCEPTION_HAPPENED, true);
        return new ResourceException(status, rootCause);
    }

    private HttpStatus httpStatus(Throwable e) {
        // Lookup is by exact class, so subclasses of a mapped exception are not matched and fall
        // back to 500.
        HttpStatus status = exceptionDefinitions.get(e.getClass());
        if (status == null) {
            status = DEFAULT_ERROR;
        }
        return status;
    }
}
