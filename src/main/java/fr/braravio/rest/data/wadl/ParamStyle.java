package fr.braravio.rest.data.wadl;

import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Where a parameter is given: in the path template or in the query.
 */
public enum ParamStyle {
    /**
     * The XML values are these lowercase names, so renaming a constant leaves the output
     * unchanged.
     */
    @XmlEnumValue("template")
    TEMPLATE,
    @XmlEnumValue("query")
    QUERY
}
