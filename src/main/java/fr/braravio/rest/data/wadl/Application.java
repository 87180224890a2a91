/*
 * Root element of a WADL document, written as application in the WADL namespace. Its final list of
 * Resources groups has no setter, so callers fill it through the list the getter returns.
 */
package fr.braravio.rest.data.wadl;

import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of a WADL document.
 */
@XmlRootElement(name = "application")
@XmlAccessorType(XmlAccessType.FIELD)
public class Application {

    private final List<Resources> resources = Lists.newArrayList();

    public List<Resources> getResources() {
        return resources;
    }
}
