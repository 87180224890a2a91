/*
 * Describes a body in one media type for a WADL request or response. The media type and the
 * qualified name of the root element are written as attributes. The parameters go out as repeated
 * param child elements, added through the final list the getter returns.
 */
package fr.braravio.rest.data.wadl;

import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.namespace.QName;

/**
 * A body in one media type: its element type and its parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Representation {

    @XmlAttribute
    private String mediaType;
    @XmlAttribute
    private QName element;
    private final List<Param> param = Lists.newArrayList();

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public QName getElement() {
        return element;
    }

    public void setElement(QName element) {
        this.element = element;
    }

    public List<Param> getParam() {
        return param;
    }
}
