package example;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The example's resource: a note with an id and a text.
 */
@XmlRootElement
public class Note {

    /**
     * Null until create assigns one. The root element is named note, as the XML bodies use.
     */
    private Long id;
    private String text;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
