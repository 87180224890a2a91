/**
 * The WADL document that the builders of fr.braravio.rest.wadl fill, in the WADL namespace.
 */
@XmlSchema(namespace = "http://wadl.dev.java.net/2009/02", elementFormDefault = XmlNsForm.QUALIFIED)
package fr.braravio.rest.data.wadl;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
