/*
 * Drives the example web service through MockMvc against its real web application context. The
 * context is rebuilt after each test, so ids start again at 1 and no notes carry over. The data
 * and xml helpers send a request in one format and check its status and the success flag of its
 * envelope. The tests build on these helpers to cover CRUD, paging, the WADL listing, error
 * envelopes, content negotiation, and a servlet autowired from the root context.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.xpath;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import fr.braravio.rest.servlet.filter.ExecutionTimeFilter;
import fr.braravio.rest.wadl.MethodBuilder;

import java.util.Arrays;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.annotation.DirtiesContext.ClassMode;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.mvc.condition.RequestMethodsRequestCondition;

/**
 * The example web service, started from its own applicationContext.xml, as Jetty serves it.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/test/webapp")
@ContextConfiguration("file:src/test/webapp/WEB-INF/applicationContext.xml")
@DirtiesContext(classMode = ClassMode.AFTER_EACH_TEST_METHOD)
public class NoteServiceTest {

    /**
     * Binds the prefix w to the WADL namespace. The WADL elements are namespace-qualified, so
     * XPath cannot match them without a prefix.
     */
    private static final Map<String, String> WADL = ImmutableMap.of("w", "http://wadl.dev.java.net/2009/02");
    /**
     * Selects only the methods of the resource whose path is exactly /notes, so those of
     * /notes/{id} and /notes/count are not counted.
     */
    private static final String NOTES = "/w:application/w:resources/w:resource[@path='/notes']/w:method";

    @Autowired
    private WebApplicationContext context;
    private MockMvc mvc;

    @Before
    public void setUp() {
        // MockMvc runs only the filters added here, not any declared for the web application.
        mvc = MockMvcBuilders.webAppContextSetup(context).addFilter(new ExecutionTimeFilter()).build();
    }

    @Test
    public void createGetUpdateAndDeleteInJsonAndXml() throws Exception {
        // POST returns void, so the envelope has no data field and data(...) returns null. The
        // unknown color property is dropped, as the GET below shows only id and text.
        assertEquals(null, data(post("/notes").contentType(MediaType.APPLICATION_JSON).content("{\"text\":\"first\",\"color\":\"red\"}"), 200, true));
        xml(post("/notes").contentType(MediaType.APPLICATION_XML).content("<note><text>second</text></note>"), 200, "true");
        assertEquals(tree("{'id':1,'text':'first'}"), data(get("/notes/1"), 200, true));

        xml(put("/notes").contentType(MediaType.APPLICATION_XML).content("<note><id>2</id><text>changed</text></note>"), 200, "true")
                .andExpect(xpath("/response/data/text").string("changed"));
        xml(get("/notes/2"), 200, "true").andExpect(xpath("/response/data/id").string("2"))
                .andExpect(xpath("/response/data/text").string("changed"));
        assertEquals(tree("{'id':1,'text':'again'}"), data(put("/notes").contentType(MediaType.APPLICATION_JSON).content("{\"id\":1,\"text\":\"again\"}"), 200, true));

        data(delete("/notes/1"), 200, true);
        data(get("/notes/1"), 404, false);
        data(post("/notes").contentType(MediaType.APPLICATION_JSON).content("{\"text\":\"third\"}"), 200, true);
        // Deleting 2 and 3 empties the store: note 1 was deleted earlier, and the note posted
        // afterwards got id 3 instead of reusing 1.
        xml(delete("/notes").param("ids", "2,3"), 200, "true");
        assertEquals(tree("{'value':0}"), data(get("/notes/count"), 200, true));
    }

    @Test
    public void findAllAnswersPageWithSort() throws Exception {
        for (String text : new String[] {"b", "c", "a"}) {
            data(post("/notes").contentType(MediaType.APPLICATION_JSON).content("{\"text\":\"" + text + "\"}"), 200, true);
        }
        // Page 0 of size 2, sorted by text descending, takes c (id 2) and b (id 1) and leaves a
        // for the next page. totalElements still counts all 3, and the sort echoes the request
        // with the direction in upper case.
        assertEquals(tree("{'content':[{'id':2,'text':'c'},{'id':1,'text':'b'}],'number':0,'size':2,'totalElements':3,"
                + "'sort':{'orders':[{'property':'text','direction':'DESC'}]}}"),
                data(get("/notes").param("p", "0").param("s", "2").param("sort", "text").param("order", "desc"), 200, true));
    }

    @Test
    public void wadlListsMappingsAsIs() throws Exception {
        // GET, POST, PUT and DELETE on /notes give four methods. The s parameter carries its
        // default of 10, while ids, declared without a default, has none. Only PUT, which returns
        // the note, has a response element.
        mvc.perform(get("/wadl").accept(MediaType.APPLICATION_XML)).andExpect(status().isOk())
                .andExpect(xpath(NOTES + "/@name", WADL).nodeCount(4))
                .andExpect(xpath("/w:application/w:resources/w:resource[@path='/notes/{id}']/w:method[@name='GET']", WADL).exists())
                .andExpect(xpath("/w:application/w:resources/w:resource[@path='/notes/{id}']/w:method[@name='DELETE']", WADL).exists())
                .andExpect(xpath(NOTES + "[@name='GET']/w:request/w:param[@name='s']/@default", WADL).string("10"))
                .andExpect(xpath(NOTES + "[@name='DELETE']/w:request/w:param[@name='ids']/@default", WADL).doesNotExist())
                .andExpect(xpath(NOTES + "[@name='POST']/w:response", WADL).doesNotExist())
                .andExpect(xpath(NOTES + "[@name='PUT']/w:response", WADL).exists());
        // Without an Accept header the listing comes back as JSON, and it is the WADL itself
        // rather than a success envelope.
        String body = mvc.perform(get("/wadl")).andReturn().getResponse().getContentAsString();
        JsonNode wadl = new ObjectMapper().readTree(body);
        assertFalse(wadl.has("success"));
        // no null response of a void method, and only the real defaults
        assertFalse(body.contains("null"));
        // findValuesAsText collects every default field in the tree. These four are exactly the
        // defaults declared on findAll's parameters.
        assertEquals(Sets.newHashSet("0", "10", "id", "asc"), Sets.newHashSet(wadl.findValuesAsText("default")));
        assertEquals("/notes", wadl.get("resources").get(0).get("resource").get(0).get("path").getTextValue());
        // a mapping that names no method takes them all
        assertEquals(RequestMethod.values().length, MethodBuilder.from(NoteController.class.getMethod("count"),
                new RequestMethodsRequestCondition(), Arrays.asList(MediaType.APPLICATION_JSON)).build().size());
    }

    @Test
    public void errorsAnswerTheirStatusInTheEnvelope() throws Exception {
        // The .json suffix selects JSON for an unknown path, and the message names the path
        // without its suffix.
        JsonNode notFound = data(get("/unknown.json"), 404, false);
        assertEquals(404, notFound.get("status").getIntValue());
        assertEquals("Invalid resource '/unknown'", notFound.get("message").getTextValue());
        assertEquals(405, data(request(HttpMethod.PATCH, "/notes"), 405, false).get("status").getIntValue());
        // DELETE on /notes without the ids parameter answers 400.
        xml(delete("/notes"), 400, "false").andExpect(xpath("/response/data/status").string("400"));
        // a TypeMismatchException around a NumberFormatException
        assertEquals(400, data(get("/notes/abc"), 400, false).get("status").getIntValue());
        // malformed bodies
        data(post("/notes").contentType(MediaType.APPLICATION_JSON).content("{\"text\":"), 400, false);
        xml(post("/notes").contentType(MediaType.APPLICATION_XML).content("<note><text>"), 400, "false");
    }

    @Test
    public void unknownAcceptGetsDefaultJsonView() throws Exception {
        mvc.perform(get("/notes/count").accept(MediaType.TEXT_HTML)).andExpect(status().isOk())
                .andExpect(content().contentType(MediaType.APPLICATION_JSON));
    }

    @Test
    public void springServletIsAutowiredFromRootContext() throws Exception {
        // One note is created through MockMvc, so the servlet, which uses the same controller
        // bean, has a count of 1 to print.
        data(post("/notes").contentType(MediaType.APPLICATION_JSON).content("{\"text\":\"first\"}"), 200, true);
        NoteCountServlet servlet = new NoteCountServlet();
        servlet.init(new MockServletConfig(context.getServletContext()));
        MockHttpServletResponse response = new MockHttpServletResponse();
        // HttpServlet.service routes the GET to doGet, which prints the count as plain text.
        servlet.service(new MockHttpServletRequest("GET", "/count"), response);
        assertEquals("1", response.getContentAsString());
    }

    /**
     * Performs the request in JSON, checks the status and the envelope, and returns its data.
     */
    private JsonNode data(MockHttpServletRequestBuilder request, int status, boolean success) throws Exception {
        // Forces JSON with the Accept header and parses the body, so callers compare JsonNode
        // trees, which ignores field order and spacing.
        JsonNode response = new ObjectMapper().readTree(mvc.perform(request.accept(MediaType.APPLICATION_JSON))
                .andExpect(status().is(status)).andReturn().getResponse().getContentAsString());
        // Errors must be envelopes too, each with an executionTime. The returned data is null when
        // the envelope has no data field.
        assertEquals(success, response.get("success").getBooleanValue());
        assertTrue(response.has("executionTime"));
        return response.get("data");
    }

    /**
     * Performs the request in XML and checks the status and the envelope.
     */
    private ResultActions xml(MockHttpServletRequestBuilder request, int status, String success) throws Exception {
        // Makes the same checks in XML, comparing success as the text true or false. It returns
        // the ResultActions so callers can chain further XPath checks.
        return mvc.perform(request.accept(MediaType.APPLICATION_XML)).andExpect(status().is(status))
                .andExpect(xpath("/response/success").string(success)).andExpect(xpath("/response/executionTime").exists());
    }

    /**
     * Reads expected JSON written with single quotes.
     */
    private static JsonNode tree(String json) throws Exception {
        // Every single quote becomes a double quote, so expected values written this way cannot
        // contain an apostrophe.
        return new ObjectMapper().readTree(json.replace('\'', '"'));
    }
}
