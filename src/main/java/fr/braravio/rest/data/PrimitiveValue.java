package fr.braravio.rest.data;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Boxed type that wraps a primitive value so that a converter can write it
 * as a json or xml value.
 *
**/
@XmlRootElement
public class PrimitiveValue {

    @XmlElement
    private final Object value;

    /**
     * For JAXB.
     */
    private PrimitiveValue() {
        this(null);
    }

    /**
     * Private, so instances come only from the typed factories below.
     */
    private PrimitiveValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Each overload accepts null and stores it unchanged.
     */
    public static PrimitiveValue from(String string) {
        return new PrimitiveValue(string);
    }

    public static PrimitiveValue from(Number number) {
        return new PrimitiveValue(number);
    }

    public static PrimitiveValue from(Boolean aBoolean) {
        return new PrimitiveValue(aBoolean);
    }

    public static PrimitiveValue from(Byte aByte) {
        return new PrimitiveValue(aByte);
    }

    public static PrimitiveValue from(Character character) {
        return new PrimitiveValue(character);
    }

}
