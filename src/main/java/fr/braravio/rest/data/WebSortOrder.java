package fr.braravio.rest.data;

import org.springframework.data.domain.Sort;

/**
 * Web representation of one order of a sort: a property and its direction.
 * 
 */
public class WebSortOrder {

    /**
     * With no JAXB access annotation, this class is bound through its public getter and setter
     * pairs, so each property needs both.
     */
    private String property;
    /**
     * Written by its enum name, such as DESC.
     */
    private Sort.Direction direction;

    public WebSortOrder() {
        super();
    }

    public WebSortOrder(Sort.Order order) {
        this();
        this.property = order.getProperty();
        this.direction = order.getDirection();
    }

    /**
     * @return the property
     */
    public String getProperty() {
        return property;
    }

    /**
     * @param property the property to set
     */
    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * @return the direction
     */
    public Sort.Direction getDirection() {
        return direction;
    }

    /**
     * @param direction the direction to set
     */
    public void setDirection(Sort.Direction direction) {
        this.direction = direction;
    }
}
