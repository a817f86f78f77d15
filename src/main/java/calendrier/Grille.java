/*
 * Declares an empty package-private Swing component with no members.
 */
package calendrier;

import javax.swing.JComponent;

class Grille extends JComponent {
}
