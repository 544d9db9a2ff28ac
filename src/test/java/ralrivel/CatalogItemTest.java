/*
 * Parses a catalog of blocks separated by blank lines, each a book number, a path and label lines,
 * and checks which books are kept and how they are found.
 */
package ralrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CatalogItemTest {

	@Test
	public void blocksWithACapitalLabelAreKeptSortedByLabel() throws Exception {
		String catalog = "3\np/3.txt\nzeta, Author\nLower\n\n\n"
			+ "1\np/1.txt\nbeta, Author\nTitle\n\n"
			+ "2\np/2.txt\n\n"
			+ "5\np/5.txt\nAlpha, Author\nTitle Two\n\n"
			+ "6\np/6.txt\nBeta, Author\n\n";
		List<CatalogItem> items = CatalogItem.make(new ByteArrayInputStream(catalog.getBytes()));
		List<String> numbers = new ArrayList<>();
		for (CatalogItem item : items) numbers.add(item.getBookNumber());
		// Only 5 and 6 remain: 3 and 1 have lowercase labels, and 2 has none.
		assertEquals(Arrays.asList("5", "6"), numbers);
		// The label's lines are joined with a newline.
		assertEquals("Alpha, Author\nTitle Two", items.get(0).getLabel().toString());
		assertEquals("p/5.txt", items.get(0).getPath());
		// A kept book's URL path is built from its number; the dropped book 3 gives null.
		assertEquals("/files/6/6.txt", CatalogItem.findBookNumber(items, "6").getBookNumberUrlOrNull().getPath());
		assertNull(CatalogItem.findBookNumber(items, "3"));
	}
}
