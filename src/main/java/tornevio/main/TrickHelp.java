/*
 * Fills one text view with the help text, in French when the device language is French and in
 * English otherwise.
 */
package tornevio.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Locale;

/**
 * How to choose an object, give one a picture and perform the trick.
 */
public class TrickHelp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trick_help);

		TextView help = (TextView) findViewById(R.id.help_text);
		// Only the language code is checked, so French in any region, for example fr-CA, gets the
		// French text.
		if (Locale.getDefault().getLanguage().equals("fr")) {
			// The French text and the English one describe the same steps under the same three
			// headings; a change to one should be made to the other.
			help.setText("Choisir un objet\n"
					+ "Touchez Objets, puis l'objet à faire apparaître. La coche montre l'objet choisi.\n\n"
					+ "Ajouter votre objet\n"
					+ "Touchez Ajouter, donnez un nom, puis touchez Image sur sa ligne : prenez une "
					+ "photo ou choisissez-en une dans la galerie, puis choisissez sa forme. Faites "
					+ "glisser une ligne de côté pour la supprimer.\n\n"
					+ "Faire le tour\n"
					+ "Touchez Démarrer : l'écran reste noir quelques secondes, puis l'objet "
					+ "apparaît. Pincez pour lui donner la taille de l'objet réel ; cette taille est "
					+ "gardée pour la fois suivante.");
		} else {
			help.setText("Choose an object\n"
					+ "Tap Objects, then the object to produce. The check mark shows the chosen one.\n\n"
					+ "Add your own object\n"
					+ "Tap Add, give it a name, then tap Image on its row: take a photo or pick one "
					+ "from the gallery, then choose its shape. Swipe a row sideways to remove it.\n\n"
					+ "Perform the trick\n"
					+ "Tap Start: the screen stays black for a few seconds, then the object appears. "
					+ "Pinch to make it the size of the real object; that size is kept for the next "
					+ "time.");
		}
	}
}
