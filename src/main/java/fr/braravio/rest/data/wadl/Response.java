/*
 * One WADL response of a method, holding only its body representations as repeated representation
 * elements. It is distinct from the envelope class of the same simple name in
 * fr.braravio.rest.data.
 */
package fr.braravio.rest.data.wadl;

import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The representations of a method's response.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Response {

    private final List<Representation> representation = Lists.newArrayList();

    public List<Representation> getRepresentation() {
        return representation;
    }
}
