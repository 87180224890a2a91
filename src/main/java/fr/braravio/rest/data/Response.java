package fr.braravio.rest.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Envelope in which every result and every error is written: success, execution time in
 * milliseconds (absent when unknown) and the model as data.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Response {

    private boolean success;
    /**
     * Integer rather than int so that an unknown time stays null; the converters then leave
     * executionTime out of both JSON and XML.
     */
    private Integer executionTime;
    private Object data;

    /**
     * For JAXB.
     */
    private Response() {
    }

    public Response(boolean success, Integer executionTime, Object data) {
        this.success = success;
        this.executionTime = executionTime;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Integer getExecutionTime() {
        return executionTime;
    }

    public Object getData() {
        return data;
    }
}
