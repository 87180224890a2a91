/*
 * A WADL resources group: its base URI is written as an attribute, with one resource child element
 * for each entry in the list. The list is final and is filled through its getter. A null base is
 * left out.
 */
package fr.braravio.rest.data.wadl;

import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The resources of an application under their base URI.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Resources {

    @XmlAttribute
    private String base;
    private final List<Resource> resource = Lists.newArrayList();

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public List<Resource> getResource() {
        return resource;
    }
}
