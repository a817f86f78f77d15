/*
 * Shows a fixed-size month calendar window with a pink row of weekday names starting on Sunday, a
 * seven-column grid of day numbers, and a month list plus year spinner underneath. The three
 * panels are fields built in declaration order, and the selector reads the grid's month and year
 * when it is built. Picking a month or year calls a grid setter, which moves one shared Calendar,
 * rebuilds every day cell and repacks the frame. Today's day is drawn in red only while its own
 * month and year are shown.
 */
package calendrier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Calendrier extends JFrame {
	private enum JourSemaine {
		Dim, Lun, Mar, Mer, Jeu, Ven, Sam
	}

	/**
	 * Field initializers run in this order before the constructor body, and sélection reads
	 * jourMois.année and jourMois.mois, so it must stay after jourMois.
	 */
	private Semaine semaine = new Semaine();
	private Mois jourMois = new Mois();
	private Sélection sélection = new Sélection();

	public Calendrier() {
		super("Calendrier");

		add(semaine, BorderLayout.NORTH);
		add(jourMois);
		add(sélection, BorderLayout.SOUTH);

		pack();
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		setVisible(true);
	}

	public static void main(String[] args) {
		new Calendrier();
	}

	private class Semaine extends JPanel {
		Semaine() {
			setLayout(new GridLayout(1, 0));
			setBackground(Color.PINK);

			// Sunday comes first, matching Calendar.DAY_OF_WEEK where SUNDAY is 1, which the
			// leading blanks in Mois rely on.
			for (JourSemaine jour : JourSemaine.values())
				add(new Jour(jour));
		}
	}

	private class Jour extends JLabel {
		Jour(JourSemaine jour) {
			super(jour.name());

			init();
		}

		Jour(int i) {
			super(i+"");

			init();
		}

		private void init() {
			setHorizontalAlignment(SwingConstants.CENTER);
			setBorder(BorderFactory.createEtchedBorder());
			setPreferredSize(new Dimension(37,20));
		}
	}

	private class Mois extends JComponent {
		/**
		 * aujourdhui never moves and keeps today's date for the highlight, while the setters move
		 * calendrier; jour is today's day, read once.
		 */
		Calendar aujourdhui = Calendar.getInstance();
		Calendar calendrier = Calendar.getInstance();
		int jour = calendrier.get(Calendar.DAY_OF_MONTH);
		int mois, année, premierJourDuMois, nombreJour;

		Mois() {
			init();

			setLayout(new GridLayout(0, 7));
		}

		private void init() {
			removeAll();

			mois = calendrier.get(Calendar.MONTH);
			année = calendrier.get(Calendar.YEAR);
			// calendrier stays on the 1st, so later month changes cannot roll over, e.g. from
			// 31 January to February.
			calendrier.set(Calendar.DAY_OF_MONTH, 1);

			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so premierJourDuMois - 1 blank labels put day
			// 1 under its weekday, e.g. a month starting Wednesday (4) gets 3 blanks.
			premierJourDuMois = calendrier.get(Calendar.DAY_OF_WEEK);
			nombreJour = calendrier.getActualMaximum(Calendar.DAY_OF_MONTH);

			for (int i = 1; i < premierJourDuMois; i++)
				add(new JLabel());

			for (int i = 1; i <= nombreJour; i++) {
				Jour jourDuMois = new Jour(i);
				if (i == jour && mois == aujourdhui.get(Calendar.MONTH) && année == aujourdhui.get(Calendar.YEAR)) {
					jourDuMois.setForeground(Color.RED);
				}
				add(jourDuMois);
			}

			revalidate();
			repaint();

			// This calls the enclosing frame's pack, so the window grows or shrinks when a month
			// needs five or six rows.
			pack();
		}

		/**
		 * Change le mois en fonction de son numéro (0-11).
		 */
		void setMois(int mois) {
			calendrier.set(Calendar.MONTH, mois);
			init();
		}

		/**
		 * Change l'année en fonction de son numéro.
		 */
		void setAnnée(int année) {
			// The year 0 moves calendrier to 1 BC, so the era goes back to AD for the next years.
			calendrier.set(Calendar.ERA, GregorianCalendar.AD);
			calendrier.set(Calendar.YEAR, année);
			init();
		}
	}

	private class Sélection extends JComponent implements ActionListener, ChangeListener {
		private JComboBox<String> mois = new JComboBox<>(new String[]{"Janvier","Février","Mars","Avril","Mai","Juin","Juillet","Août","Septembre","Octobre","Novembre","Décembre"});
		private JSpinner année = new JSpinner(new SpinnerNumberModel(jourMois.année, 0, 2100, 1));

		Sélection() {
			setLayout(new BorderLayout());

			// The listener is added after the initial selection, so that selection does not call
			// setMois.
			mois.setSelectedIndex(jourMois.mois);
			mois.addActionListener(this);
			année.setFont(new Font("Arial", Font.BOLD + Font.ITALIC, 16));
			année.addChangeListener(this);

			add(mois);
			add(année, BorderLayout.EAST);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			jourMois.setMois(mois.getSelectedIndex());
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			// The model was built from int values, so its value is an Integer.
			jourMois.setAnnée((Integer)année.getValue());
		}
	}
}
