package fr.braravio.rest.servlet.filter;

import com.google.common.annotations.VisibleForTesting;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Filter to monitor requests execution time
 */
@WebFilter(urlPatterns = "/api/*")
public class ExecutionTimeFilter implements Filter {
    public static final String START_EXECUTION_TIME = ExecutionTimeFilter.class.getSimpleName() + "START_EXECUTION_TIME";
    public static final String STOP_EXECUTION_TIME = ExecutionTimeFilter.class.getSimpleName() + "STOP_EXECUTION_TIME";

    private final Logger logger;

    public ExecutionTimeFilter() {
        this.logger = LoggerFactory.getLogger(ExecutionTimeFilter.class);
    }

    /**
     * Lets tests supply a logger to check the debug output.
     */
    @VisibleForTesting
    ExecutionTimeFilter(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Assumes an HTTP request; other request types fail this cast before timing starts.
        String logMessage = newLogMessage((HttpServletRequest) request);
        try {
            markStartExecution(request, logMessage);
            chain.doFilter(request, response);
        } finally {
            // In finally so that elapsed time is recorded and logged for failed requests too.
            markExecutionStop(request, logMessage);
        }
    }

    @Override
    public void destroy() {

    }

    private void markStartExecution(ServletRequest request, String logMessage) {
        request.setAttribute(START_EXECUTION_TIME, System.currentTimeMillis());
        logger.debug("begin => {}", logMessage);
    }

    private void markExecutionStop(ServletRequest request, String logMessage) {
        // Reads back the Long stored by markStartExecution on this same request.
        Long attribute = (Long) request.getAttribute(START_EXECUTION_TIME);
        long elapsed = System.currentTimeMillis() - attribute;
        // For example, a start of 1000 and a stop of 1250 store and log 250.
        request.setAttribute(STOP_EXECUTION_TIME, elapsed);
        logger.debug("stop => {} executed in {}ms", logMessage, elapsed);
    }

    private String newLogMessage(HttpServletRequest request) {
        // The string is only built when debug is on; otherwise it is null and the debug calls
        // print nothing. The format is principal or remote host, then @localAddr:localPort, then
        // URI and optional ?query.
        if (logger.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            // user
            if (request.getUserPrincipal() != null) {
                builder.append(request.getUserPrincipal());
            } else {
                // Unauthenticated requests are identified by remote host instead of principal.
                builder.append(request.getRemoteHost());
            }
            builder.append("@");
            // destination
            builder.append(request.getLocalAddr()).append(":");
            builder.append(request.getLocalPort());
            // resource
            builder.append(request.getRequestURI());
            // parameters
            if (request.getQueryString() != null) {
                builder.append("?").append(request.getQueryString());
            }
            return builder.toString();
        }
        return null;
    }
}
