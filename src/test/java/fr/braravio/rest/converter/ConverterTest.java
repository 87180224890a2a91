/*
 * Writes envelopes, pages, errors and primitive values through the JSON and XML converters into
 * mock HTTP messages. JSON output is checked by comparing parsed trees, and XML output by
 * evaluating XPath expressions. The tests also read XML back on many threads at once, and read
 * JSON into a static nested class.
 */
package fr.braravio.rest.converter;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.Lists;

import fr.braravio.rest.data.PrimitiveValue;
import fr.braravio.rest.data.ResourceException;
import fr.braravio.rest.data.Response;
import fr.braravio.rest.data.WebPage;
import fr.braravio.rest.exception.ResourceNotFoundException;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.xml.xpath.XPathFactory;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.mock.http.MockHttpInputMessage;
import org.springframework.mock.http.MockHttpOutputMessage;
import org.xml.sax.InputSource;

/**
 * What the JSON and XML converters write of the envelope and the data types.
 */
public class ConverterTest {

	private final JsonHttpMessageConverter json = new JsonHttpMessageConverter();
	private final JaxbHttpMessageConverter xml = new JaxbHttpMessageConverter();

	@Test
	public void writesPageInResponse() throws Exception {
		// A page with index 1 and size 2 out of 5 elements. Its two items, a string and a number,
		// are each wrapped as a PrimitiveValue.
		PageImpl<PrimitiveValue> page = new PageImpl<PrimitiveValue>(Arrays.asList(PrimitiveValue.from("a"), PrimitiveValue.from(2)),
				new PageRequest(1, 2, new Sort(Sort.Direction.DESC, "text")), 5);
		Response response = new Response(true, 3, new WebPage<PrimitiveValue>(page));

		// number and size come from the PageRequest, and totalElements comes from the given 5, not
		// from the two items in the content.
		assertEquals(tree("{'success':true,'executionTime':3,'data':{'content':[{'value':'a'},{'value':2}],"
				+ "'number':1,'size':2,'totalElements':5,'sort':{'orders':[{'property':'text','direction':'DESC'}]}}}"),
				writeJson(response));

		String body = write(xml, response);
		// In XML each item is a repeated content element, indexed from 1 in XPath, and each sort
		// order is an orders element.
		assertXml(body, "/response/success", "true", "/response/executionTime", "3", "/response/data/content[1]/value", "a",
				"/response/data/content[2]/value", "2", "/response/data/number", "1", "/response/data/size", "2",
				"/response/data/totalElements", "5", "/response/data/sort/orders/property", "text",
				"/response/data/sort/orders/direction", "DESC");
	}

	@Test
	public void writesErrorAndPrimitiveValue() throws Exception {
		Response error = new Response(false, null, new ResourceException(HttpStatus.NOT_FOUND, new ResourceNotFoundException("missing")));
		Response value = new Response(true, null, PrimitiveValue.from(2));

		// A null executionTime is left out of the JSON entirely, and the error's message is the
		// message of its root cause.
		assertEquals(tree("{'success':false,'data':{'status':404,'message':'missing'}}"), writeJson(error));
		assertEquals(tree("{'success':true,'data':{'value':2}}"), writeJson(value));

		// XPath evaluate returns count(...) as the text 0, which shows that the element is also
		// absent from the XML.
		assertXml(write(xml, error), "/response/success", "false", "count(/response/executionTime)", "0",
				"/response/data/status", "404", "/response/data/message", "missing");
		assertXml(write(xml, value), "/response/success", "true", "/response/data/value", "2");
	}

	@Test
	public void readsAndWritesXmlFromManyThreads() throws Exception {
		// 400 round trips on 8 threads share one XML converter. Each message carries its index, so
		// a result crossed between threads shows up as a wrong value.
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<String>> messages = Lists.newArrayList();
		for (int i = 0; i < 400; i++) {
			final String message = "message " + i;
			messages.add(pool.submit(new Callable<String>() {
				public String call() throws Exception {
					String body = write(xml, new ResourceException(HttpStatus.BAD_REQUEST, new IllegalArgumentException(message)));
					return ((ResourceException) xml.read(ResourceException.class, input(body))).getMessage();
				}
			}));
		}
		// Futures are checked in submission order, and get rethrows any failure from a worker.
		for (int i = 0; i < messages.size(); i++) {
			assertEquals("message " + i, messages.get(i).get());
		}
		pool.shutdown();
	}

	@Test
	public void readsJsonIntoNestedClass() throws Exception {
		assertEquals("a", ((Named) json.read(Named.class, input("{\"name\":\"a\"}"))).name);
	}

	/**
	 * A static nested class, whose canonical name is no class name.
	 */
	public static class Named {
		public String name;
	}

	private static MockHttpInputMessage input(String body) throws Exception {
		return new MockHttpInputMessage(body.getBytes("UTF-8"));
	}

	private static String write(RestConverter converter, Object object) throws Exception {
		MockHttpOutputMessage message = new MockHttpOutputMessage();
		// Writes with the converter's first supported media type, which is its own default format.
		converter.write(object, converter.getSupportedMediaTypes().get(0), message);
		return message.getBodyAsString();
	}

	private JsonNode writeJson(Object object) throws Exception {
		return new ObjectMapper().readTree(write(json, object));
	}

	/**
	 * Reads expected JSON written with single quotes.
	 */
	private static JsonNode tree(String json) throws Exception {
		return new ObjectMapper().readTree(json.replace('\'', '"'));
	}

	/**
	 * Checks pairs of XPath expression and expected value.
	 */
	private static void assertXml(String body, String... pathsAndValues) throws Exception {
		for (int i = 0; i < pathsAndValues.length; i += 2) {
			String found = XPathFactory.newInstance().newXPath().evaluate(pathsAndValues[i], new InputSource(new StringReader(body)));
			// The XPath expression doubles as the failure message. A path that matches nothing
			// evaluates to an empty string, and an odd number of arguments makes the last lookup
			// overrun the array.
			assertEquals(pathsAndValues[i], pathsAndValues[i + 1], found);
		}
	}
}
