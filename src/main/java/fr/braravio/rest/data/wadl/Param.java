/*
 * One WADL parameter, with every field written as an XML attribute: its name, its style (template
 * or query), its schema type as a qualified name, whether it is required, and its default value.
 * Plain getters and setters carry each value through unchanged.
 */
package fr.braravio.rest.data.wadl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.namespace.QName;

/**
 * A parameter: its name, style, schema type, whether it is required and its default value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Param {

    @XmlAttribute
    private String name;
    @XmlAttribute
    private ParamStyle style;
    @XmlAttribute
    private QName type;
    /**
     * Because this is a primitive boolean it is always written, as false when it was never set.
     */
    @XmlAttribute
    private boolean required;
    /**
     * The XML attribute is named default, which is a Java keyword, so the field is defaultValue
     * and the accessors are getDefault and setDefault. A null default is left out, and
     * NoteServiceTest relies on that for the ids parameter.
     */
    @XmlAttribute(name = "default")
    private String defaultValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ParamStyle getStyle() {
        return style;
    }

    public void setStyle(ParamStyle style) {
        this.style = style;
    }

    public QName getType() {
        return type;
    }

    public void setType(QName type) {
        this.type = type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getDefault() {
        return defaultValue;
    }

    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
