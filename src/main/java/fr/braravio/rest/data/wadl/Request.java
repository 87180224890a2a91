/*
 * The request part of a WADL method: its parameters and its body representations, each written as
 * repeated child elements named after the fields. Both lists are final and are filled through
 * their getters.
 */
package fr.braravio.rest.data.wadl;

import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The parameters and body representations of a method's request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Request {

    private final List<Param> param = Lists.newArrayList();
    private final List<Representation> representation = Lists.newArrayList();

    public List<Param> getParam() {
        return param;
    }

    public List<Representation> getRepresentation() {
        return representation;
    }
}
