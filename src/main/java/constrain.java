/*
 * Places one component in a container that uses GridBagLayout. The fourteen arguments fill a fresh
 * GridBagConstraints, and the last four become the insets. The constraints are then registered for
 * the component, and the component is added.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

// GridBag-Hilfsklasse: setzt die Bedingungen der Komponente im
// GridBagLayout des Containers und fuegt sie dem Container hinzu
class constrain
{ public void constrain(Container container, Component component,
                        int gridx, int gridy, int gridwidth, int gridheight,
                        int fill, int anchor, double weightx, double weighty,
                        int top, int left, int bottom, int right)
  { GridBagConstraints c = new GridBagConstraints();
    c.gridx = gridx;
    c.gridy = gridy;
    c.gridwidth = gridwidth;
    c.gridheight = gridheight;
    c.fill = fill;
    c.anchor = anchor;
    c.weightx = weightx;
    c.weighty = weighty;
    c.insets = new Insets(top,left,bottom,right);
    ((GridBagLayout)container.getLayout()).setConstraints(component,c);
    container.add(component);
  }
}
