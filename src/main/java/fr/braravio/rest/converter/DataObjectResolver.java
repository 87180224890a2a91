package fr.braravio.rest.converter;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Post treatment for data converters. Passes the packages and classes to scan
 * to every {@link RestConverter} of the context and lets each one consolidate.
 * 
 */
public class DataObjectResolver implements InitializingBean, ApplicationContextAware {

    private ApplicationContext applicationContext;
    /**
     * Kept by reference, so changes the caller makes before initialisation are seen.
     */
    private final Set<String> packagesToScan;
    private final Set<String> classesToScan;

    public DataObjectResolver(Set<String> packagesToScan, Set<String> classesToScan) {
        this.packagesToScan = packagesToScan;
        this.classesToScan = classesToScan;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.context.ApplicationContextAware#setApplicationContext
     * (org.springframework.context.ApplicationContext)
     */
    public void setApplicationContext(ApplicationContext ctx) throws BeansException {
        this.applicationContext = ctx;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    public void afterPropertiesSet() throws Exception {
        // Needs setApplicationContext to have run first; Spring calls it before
        // afterPropertiesSet.
        Collection<RestConverter> converters = applicationContext.getBeansOfType(RestConverter.class).values();
        // Only converters that are beans in this context are reached.
        for (RestConverter c : converters) {
            c.addPackage(packagesToScan);
            c.addClasses(classesToScan);
            // Each converter is rebuilt after both additions, so it sees the default package plus
            // the configured packages and classes.
            c.consolidate();
        }
    }
}
