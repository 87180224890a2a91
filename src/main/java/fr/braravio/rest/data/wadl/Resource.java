/*
 * A WADL resource: its path is written as an attribute, and the HTTP methods it answers as
 * repeated child elements. The field is named methodOrResource, but it holds only Method objects,
 * and the XmlElement name writes each one as a method element.
 */
package fr.braravio.rest.data.wadl;

import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A resource path and the methods it answers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Resource {

    @XmlAttribute
    private String path;
    @XmlElement(name = "method")
    private final List<Method> methodOrResource = Lists.newArrayList();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<Method> getMethodOrResource() {
        return methodOrResource;
    }
}
