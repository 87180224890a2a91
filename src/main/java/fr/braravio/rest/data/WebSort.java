/*
 * Wraps the orders of a Spring Data Sort as WebSortOrder items in a list that can be iterated or
 * replaced.
 */
package fr.braravio.rest.data;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Iterator;

import org.springframework.data.domain.Sort;

/**
 * Container for web representation of order/sort operation.
 * 
 */
public class WebSort implements Iterable<WebSortOrder> {

    private Collection<WebSortOrder> orders = Lists.newArrayList();

    public WebSort() {
        super();
    }

    public WebSort(Sort sort) {
        this();

        // A null Sort leaves the list empty instead of failing.
        if (sort != null) {
            for (Sort.Order order : sort) {
                orders.add(new WebSortOrder(order));
            }
        }
    }

    /**
     * @return the orders
     */
    public Collection<WebSortOrder> getOrders() {
        // Returns the list itself, so changes made by callers alter this sort.
        return orders;
    }

    /**
     * @param orders the orders to set
     */
    public void setOrders(Collection<WebSortOrder> orders) {
        // Passing null makes a later iterator call throw NullPointerException.
        this.orders = orders;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Iterable#iterator()
     */
    @Override
    public Iterator<WebSortOrder> iterator() {
        return orders.iterator();
    }

}
