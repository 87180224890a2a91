package fr.braravio.rest.servlet.listener;

import javax.servlet.annotation.WebListener;

import org.springframework.web.context.ContextLoaderListener;

/**
 * Subclass to be registered as WebListener vs XML entry in WEB-INF/web.xml file.
 */
@WebListener
public class CustomContextLoaderListener extends ContextLoaderListener {

}
