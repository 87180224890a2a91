/*
 * Base servlet that, after standard initialization, autowires its own fields from the root Spring
 * web application context. Initialization fails if no root context has been registered.
 */
package fr.braravio.rest.servlet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.springframework.web.context.support.WebApplicationContextUtils;

public abstract class SpringServlet extends HttpServlet {
    private static final long serialVersionUID = 1926043967200393044L;

    @Override
    public void init() throws ServletException {
        super.init();
        WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
                .getAutowireCapableBeanFactory()
                .autowireBean(this);
    }
}
