/**
 * Singly linked list whose head is an empty entry. Cursors 0..maxn each keep a position, a saved
 * position and a current item.
 */
class liste
{ static final int maxn=3;
  private liste ptr;
  private liste[] mrk = new liste[maxn+1];
  private liste[] lck = new liste[maxn+1];
  private liste[] akt = new liste[maxn+1];

   // true wenn keine items gespeichert
  public boolean leer = true;

  public liste()
  { ptr=null;
    for(int i=0;i<=maxn;i++)
    { // Markierungen zunaechst loeschen
      mrk[i]=null;
      lck[i]=null;
      akt[i]=this;
    }
    leer = true;
  }

  // Neues item einfuegen
  public void add(liste ell)
  { for(int i=0;i<=maxn;i++)akt[i]=ell;
    if(ptr!=null)
    { liste tmp;
      tmp =ptr;
      while(tmp.ptr!=null)tmp=tmp.ptr;
      tmp.ptr=ell;
    }
    else
    { ptr=ell;
    }
  }

  // Markierung nullen:
  public void back(int i)
  { mrk[i]=null;
  }

  // Markierung zum naechsten Item rufken
  // Wenn Ende der liste erreicht, null liefern
  public liste next(int i)
  { do
    { if(mrk[i]==null)mrk[i]=this;
      else mrk[i]=mrk[i].ptr;
    }while( (mrk[i]!=null) && mrk[i].leer);
    // Cursor i starts at the head after back(i) and skips empty entries, so the head is never
    // returned. Null marks the end.
    akt[i]=mrk[i];
    return mrk[i];
  }

  /**
   * Null when the current item is missing or is an empty entry.
   */
  public liste aktuell(int i)
  { if (akt[i]==null || akt[i].leer)return null;
    else return akt[i];
  }

  /**
   * lock and relock save and restore a cursor, so code can walk the list and put the cursor back.
   */
  public void lock(int i)
  { lck[i]=mrk[i];
  }

  public void relock(int i)
  { mrk[i]=lck[i];
    akt[i] = mrk[i];
  }
}
