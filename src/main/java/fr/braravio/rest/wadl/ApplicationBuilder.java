/*
 * Builds the root WADL Application for the current request. build passes the request, the Spring
 * handler mapping and the media types to ResourcesBuilder and wraps the single Resources it
 * returns. The static qName helper is shared by the other builders to name a Java type as a QName
 * in the XML Schema namespace.
 */
package fr.braravio.rest.wadl;

import fr.braravio.rest.data.wadl.Application;
import fr.braravio.rest.data.wadl.Resources;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.springframework.http.MediaType;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

public class ApplicationBuilder {

    private final RequestMappingHandlerMapping handlerMapping;
    private final HttpServletRequest request;
    private final Collection<MediaType> mediaTypes;

    private ApplicationBuilder(final HttpServletRequest request, final RequestMappingHandlerMapping handlerMapping,
                               final Collection<MediaType> mediaTypes) {
        this.handlerMapping = handlerMapping;
        this.request = request;
        this.mediaTypes = mediaTypes;
    }

    public static ApplicationBuilder from(final HttpServletRequest request,
                                          final RequestMappingHandlerMapping handlerMapping, final Collection<MediaType> mediaTypes) {
        return new ApplicationBuilder(request, handlerMapping, mediaTypes);
    }

    public Application build() {
        final Application result = new Application();

        // Exactly one Resources element is produced, and it holds every mapped path.
        final Resources resources = ResourcesBuilder.from(request, handlerMapping, mediaTypes).build();
        result.getResources().add(resources);

        return result;
    }

    /**
     * The local part is the simple class name with its first letter lowercased, so String becomes
     * "string" and a class named OrderForm becomes "orderForm"; the package is dropped.
     */
    public static QName qName(Class<?> type) {
        return new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, StringUtils.uncapitalize(type.getSimpleName()));
    }
}
