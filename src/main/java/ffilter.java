/*
 * Filename filter that accepts only names ending with the suffix given at construction.
 */
import java.io.File;
import java.io.FilenameFilter;

class ffilter implements FilenameFilter
  { String haengsel =null;
    public ffilter(String hng)
    { haengsel = hng;}

    public boolean accept(File dir,String name)
    { return name.endsWith(haengsel);}
  }
