/*
 * Builds the calendar window, either Calendrier or Principal, on the Swing event thread, then
 * changes month and year through its controls and checks the labels it shows. The tests find parts
 * of the window by their BorderLayout position: weekday headers in the north, the day grid in the
 * centre, and the month combo box and year spinner in the south. Each test stores its window in
 * fenêtre, and fermer disposes of it afterwards. Today's day is recognised by its red foreground.
 */
package calendrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the window as a user does, on the event thread, and reads what its component tree shows.
 */
public class CalendrierTest {
	private JFrame fenêtre;

	@After
	public void fermer() throws Exception {
		// Every test sets fenêtre before this runs, so dispose always has a window to close.
		surEDT(() -> fenêtre.dispose());
	}

	@Test
	public void calendrierMontreLeMoisCourant() throws Exception {
		surEDT(() -> fenêtre = new Calendrier());
		vérifierMoisCourant();
	}

	@Test
	public void principalMontreLeMoisCourant() throws Exception {
		surEDT(() -> fenêtre = new Principal());
		vérifierMoisCourant();
	}

	@Test
	public void choisirUnMoisRefaitLaGrilleEtLaFenêtre() throws Exception {
		surEDT(() -> fenêtre = new Calendrier());
		// The year is typed before the month is chosen, so the months checked below are in 2026
		// and not in the current year.
		taper("2026");
		surEDT(() -> mois().setSelectedIndex(1));
		// Février 2026 starts on a Sunday: 4 rows.
		vérifierGrille(0, 28);
		int hauteur = fenêtre.getHeight();
		surEDT(() -> mois().setSelectedIndex(7));
		// Août 2026 starts on a Saturday: 6 rows of 20 pixels.
		vérifierGrille(6, 31);
		// The 28 cells of February fill exactly 4 rows, while 6 + 31 = 37 cells need 6 rows, so
		// the window grows by two rows.
		assertEquals(hauteur + 2 * 20, fenêtre.getHeight());
	}

	@Test
	public void changerLAnnéeRefaitLaGrille() throws Exception {
		surEDT(() -> fenêtre = new Calendrier());
		surEDT(() -> mois().setSelectedIndex(1));
		assertTrue(taper("2028"));
		// Février 2028 is leap and starts on a Tuesday.
		vérifierGrille(2, 29);
		// Basic spinner UIs name their arrow buttons this way, and clicking the arrow steps the
		// value by one.
		surEDT(() -> flèche("Spinner.nextButton").doClick());
		assertEquals(2029, année().getValue());
		// Février 2029 starts on a Thursday.
		vérifierGrille(4, 28);
	}

	@Test
	public void uneAnnéeHorsDeZéroÀ2100EstRefusée() throws Exception {
		surEDT(() -> fenêtre = new Calendrier());
		surEDT(() -> mois().setSelectedIndex(1));
		taper("2028");
		// Both years make commitEdit throw, so the value stays 2028 and the grid keeps February
		// 2028.
		assertFalse(taper("2200"));
		assertFalse(taper("-1"));
		assertEquals(2028, année().getValue());
		vérifierGrille(2, 29);
		// The year 0 is taken, and the next year is still counted AD.
		assertTrue(taper("0"));
		taper("2028");
		vérifierGrille(2, 29);
	}

	@Test
	public void aujourdhuiEnRougeSeulementDansSonMoisEtSonAnnée() throws Exception {
		Calendar aujourdhui = Calendar.getInstance();
		int moisCourant = aujourdhui.get(Calendar.MONTH);
		surEDT(() -> fenêtre = new Calendrier());
		// Adding one and taking the remainder picks the next month, so December (11) wraps to
		// January (0).
		surEDT(() -> mois().setSelectedIndex((moisCourant + 1) % 12));
		assertEquals(List.of(), rouges());
		surEDT(() -> mois().setSelectedIndex(moisCourant));
		// Going back one year keeps the current month, so today's red mark must appear only once
		// the next click returns to this year.
		surEDT(() -> flèche("Spinner.previousButton").doClick());
		assertEquals(List.of(), rouges());
		surEDT(() -> flèche("Spinner.nextButton").doClick());
		assertEquals(List.of(String.valueOf(aujourdhui.get(Calendar.DAY_OF_MONTH))), rouges());
	}

	private void vérifierMoisCourant() {
		Calendar aujourdhui = Calendar.getInstance();
		assertEquals("Calendrier", fenêtre.getTitle());
		assertEquals(List.of("Dim", "Lun", "Mar", "Mer", "Jeu", "Ven", "Sam"), textes(partie(BorderLayout.NORTH)));
		assertEquals(aujourdhui.get(Calendar.MONTH), mois().getSelectedIndex());
		assertEquals(aujourdhui.get(Calendar.YEAR), année().getValue());
		assertEquals(List.of(String.valueOf(aujourdhui.get(Calendar.DAY_OF_MONTH))), rouges());
		Calendar premier = (Calendar) aujourdhui.clone();
		premier.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK counts Sunday as 1 and the grid starts on Dim, so a month whose first day is
		// a Wednesday (4) begins with 3 blank cells.
		vérifierGrille(premier.get(Calendar.DAY_OF_WEEK) - 1, aujourdhui.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The grid holds this many blank cells, then the days 1 to jours in order.
	 */
	private void vérifierGrille(int blancs, int jours) {
		List<String> cases = textes(partie(BorderLayout.CENTER));
		assertEquals(blancs + jours, cases.size());
		// With 2 blanks, cells 0 and 1 are empty and cell 2 reads "1".
		for (int i = 0; i < cases.size(); i++)
			assertEquals(i < blancs ? "" : String.valueOf(i - blancs + 1), cases.get(i));
	}

	private List<String> rouges() {
		return Arrays.stream(((Container) partie(BorderLayout.CENTER)).getComponents())
				.filter(c -> Color.RED.equals(c.getForeground())).map(c -> ((JLabel) c).getText())
				.collect(Collectors.toList());
	}

	private static List<String> textes(Component partie) {
		// Every child is cast to JLabel, so any other component in that part fails the test with a
		// ClassCastException.
		return Arrays.stream(((Container) partie).getComponents()).map(c -> ((JLabel) c).getText())
				.collect(Collectors.toList());
	}

	private Component partie(String position) {
		return ((BorderLayout) fenêtre.getContentPane().getLayout()).getLayoutComponent(position);
	}

	private JComboBox<?> mois() {
		// The month combo box is the first child of the south panel and the year spinner is the
		// second.
		return (JComboBox<?>) ((Container) partie(BorderLayout.SOUTH)).getComponent(0);
	}

	private JSpinner année() {
		return (JSpinner) ((Container) partie(BorderLayout.SOUTH)).getComponent(1);
	}

	private AbstractButton flèche(String nom) {
		return (AbstractButton) Arrays.stream(année().getComponents()).filter(c -> nom.equals(c.getName()))
				.findFirst().get();
	}

	/**
	 * Types a year in the spinner's field and commits it as Enter does; false when it is refused.
	 */
	private boolean taper(String texte) throws Exception {
		// An array holds the flag because the lambda can only change the contents of an
		// effectively final local.
		boolean[] accepté = {true};
		surEDT(() -> {
			JFormattedTextField champ = ((JSpinner.DefaultEditor) année().getEditor()).getTextField();
			champ.setText(texte);
			try {
				champ.commitEdit();
			} catch (ParseException e) {
				accepté[0] = false;
			}
		});
		// invokeAndWait has already returned here, so the flag holds the result of the commit.
		return accepté[0];
	}

	private static void surEDT(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}
}
