/*
 * Copies a Spring Data Page into a plain JAXB-annotated bean, so the JSON and XML converters can
 * write one page of results as its content, page index, page size, total count and sort. The
 * constructor that takes a Page fills every field; the private no-argument one leaves them empty
 * for JAXB.
 */
package fr.braravio.rest.data;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.springframework.data.domain.Page;

/**
 * Web representation of a page of results: its content, number, size, total elements and sort.
 * 
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class WebPage<T> {

    private List<T> content;
    private int number;
    private int size;
    private long totalElements;
    private WebSort sort;

    /**
     * For JAXB.
     */
    private WebPage() {
    }

    public WebPage(Page<T> page) {
        content = page.getContent();
        number = page.getNumber();
        size = page.getSize();
        totalElements = page.getTotalElements();
        // The sort is rewrapped as a WebSort; ConverterTest expects it to be written as a list of
        // orders, each with a property and a direction.
        sort = new WebSort(page.getSort());
    }

    public List<T> getContent() {
        return content;
    }

    public int getNumber() {
        return number;
    }

    public int getSize() {
        return size;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public WebSort getSort() {
        return sort;
    }
}
