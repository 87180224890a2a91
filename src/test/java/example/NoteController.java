/*
 * Keeps notes in memory, in a sorted concurrent map keyed by id, and serves them under /notes:
 * create, update, single and bulk delete, get, a paged and sorted listing, and a count. Both
 * update and get look the note up through get, which throws ResourceNotFoundException for an
 * unknown id. findAll sorts a snapshot of all the notes and cuts one page out of it.
 */
package example;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import fr.braravio.rest.controller.CrudController;
import fr.braravio.rest.controller.PaginableController;
import fr.braravio.rest.data.PrimitiveValue;
import fr.braravio.rest.data.WebPage;
import fr.braravio.rest.exception.ResourceNotFoundException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.support.PropertyComparator;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The caller's part: notes kept in memory, through the library's CRUD and paging contracts.
 */
@Controller
@RequestMapping("/notes")
public class NoteController implements CrudController<Note, Long>, PaginableController<Note> {

    /**
     * A skip-list map keeps entries ordered by id and lets several request threads read and write
     * at once.
     */
    private final Map<Long, Note> notes = new ConcurrentSkipListMap<Long, Note>();
    private final AtomicLong lastId = new AtomicLong();

    @Override
    @RequestMapping(method = RequestMethod.POST)
    public void create(@RequestBody Note note) {
        // Any id in the body is overwritten. Because incrementAndGet starts from zero, the first
        // note gets 1, and ids are never reused after a delete.
        note.setId(lastId.incrementAndGet());
        notes.put(note.getId(), note);
    }

    @Override
    @RequestMapping(method = RequestMethod.PUT)
    public Note update(@RequestBody Note note) {
        get(note.getId());
        // The get call just above runs only as a check. An unknown id makes it throw before
        // anything is stored, so PUT never creates a note.
        notes.put(note.getId(), note);
        return note;
    }

    @Override
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    public void delete(@PathVariable("id") Long id) {
        // Removing an id that is not present does nothing, so deleting a missing note still
        // succeeds.
        notes.remove(id);
    }

    @Override
    @RequestMapping(method = RequestMethod.DELETE)
    public void deleteList(@RequestParam("ids") String idList) {
        // For example, "2, 3,," gives the ids 2 and 3, because pieces are trimmed and empty ones
        // are skipped. A piece that is not a number makes Long.valueOf throw.
        for (String id : Splitter.on(',').trimResults().omitEmptyStrings().split(idList)) {
            delete(Long.valueOf(id));
        }
    }

    @Override
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public Note get(@PathVariable("id") Long id) {
        Note note = notes.get(id);
        if (note == null) {
            throw new ResourceNotFoundException("No note " + id);
        }
        return note;
    }

    @Override
    @RequestMapping(method = RequestMethod.GET)
    public WebPage<Note> findAll(@RequestParam(value = "p", defaultValue = "0") int p,
                                 @RequestParam(value = "s", defaultValue = "10") int s,
                                 @RequestParam(value = "sort", defaultValue = "id") String sort,
                                 @RequestParam(value = "order", defaultValue = "asc") String order) {
        Sort.Direction direction = Sort.Direction.fromString(order);
        PageRequest pageRequest = new PageRequest(p, s, new Sort(direction, sort));
        List<Note> all = Lists.newArrayList(notes.values());
        Collections.sort(all, new PropertyComparator(sort, false, direction == Sort.Direction.ASC));
        // From the test: three notes with texts b, c and a, with p=0, s=2, sorted by text
        // descending (case-sensitive) give c, b, a. The offset is 0, so the page holds c and b
        // with a total of 3. Clamping to the list size makes a page past the end empty instead of
        // failing.
        int from = Math.min(pageRequest.getOffset(), all.size());
        List<Note> content = all.subList(from, Math.min(from + s, all.size()));
        return new WebPage<Note>(new PageImpl<Note>(content, pageRequest, all.size()));
    }

    @RequestMapping(value = "/count", method = RequestMethod.GET)
    public PrimitiveValue count() {
        return PrimitiveValue.from(notes.size());
    }
}
