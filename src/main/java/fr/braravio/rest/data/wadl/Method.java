/*
 * One HTTP method of a WADL resource. Its name is written as an attribute, and its request and
 * responses as child elements. The request is set as a whole, while responses are added to the
 * final list the getter returns.
 */
package fr.braravio.rest.data.wadl;

import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * An HTTP method of a resource, with its request and responses.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Method {

    @XmlAttribute
    private String name;
    /**
     * A null request is left out of the XML, and so is an empty response list. NoteServiceTest
     * expects a void POST to have no response element.
     */
    private Request request;
    private final List<Response> response = Lists.newArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public List<Response> getResponse() {
        return response;
    }
}
