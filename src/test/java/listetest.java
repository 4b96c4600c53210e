/*
 * Checks the list and word rules without opening a window. Items are walked through numbered marks
 * with back, next, aktuell, lock and relock. zweidtlm.wort returns the n-th word split on
 * whitespace.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// Regeln der Listen und der Zerlegung in Woerter
public class listetest
{ @Test public void nextskipsemptyitemsandaktuellfollows()
  { wandliste l = new wandliste();
    wandliste a = new wandliste(1, 0, 1, 2, -1);
    wandliste b = new wandliste(2, 0, 1, 2, 1);
    wandliste c = new wandliste(3, 0, 1, 2, 0);
    l.add(a); l.add(b); l.add(c);
    assertSame(c, l.aktuell(1));                // add makes the new item current
    // Setting leer marks b as deleted, so next on mark 0 passes from a straight to c.
    b.leer = true;                              // deleted
    l.back(0);
    assertSame(a, l.next(0));
    assertSame(a, l.aktuell(0));
    assertSame(c, l.next(0));
    assertNull(l.next(0));
    // the head alone is empty
    assertNull(new wandliste().next(0));
    assertNull(new wandliste().aktuell(0));
  }

  @Test public void lockandrelockrestorethemark()
  { medliste l = new medliste();
    medliste a = new medliste(0, 2, 0, 2, 2, 0, null);
    medliste b = new medliste(4, 2, 4, 2, 8, 0, null);
    l.add(a); l.add(b);
    l.back(3);
    assertSame(a, l.next(3));
    // lock saves mark 3 at a, and relock restores that position after next has moved on to b.
    l.lock(3);
    assertSame(b, l.next(3));
    l.relock(3);
    assertSame(a, l.aktuell(3));
    assertSame(b, l.next(3));
    // recol keeps the caller's mark and colours media by eps_r
    l.back(3);
    l.next(3);
    l.recol();
    assertSame(a, l.aktuell(3));
    // The asserts expect the medium with the larger eps_r (8 against 2) to be coloured with less
    // red.
    assertTrue(b.col.getRed() < a.col.getRed());
  }

  @Test public void wortsplitsonwhitespace()
  { zweidtlm z = new zweidtlm();
    assertEquals("wall", z.wort("  wall\t3 0 4  2 -1", 0));
    assertEquals("-1", z.wort("  wall\t3 0 4  2 -1", 5));
    // An index past the last word, an empty line, and null all give an empty string.
    assertEquals("", z.wort("wall 3", 2));
    assertEquals("", z.wort("", 0));
    assertEquals("", z.wort(null, 0));
  }
}
