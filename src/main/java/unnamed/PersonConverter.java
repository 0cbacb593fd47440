/*
 * Converts between the app's PersonData and the platform android.app.Person in both directions,
 * copying the name, icon, URI, key, bot flag and important flag. The icon is the only field that
 * gets reshaped: toPerson turns an IconCompat into a platform Icon, and fromPerson rebuilds an
 * IconCompat according to the platform icon's type.
 */
package unnamed;

import android.app.Person;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

import java.util.Objects;

public class PersonConverter {

    public static Person toPerson(PersonData personData) {
    	// A null icon stays null instead of going through toIcon.
    	return new Person.Builder()
                .setName(personData.name)
                .setIcon(personData.icon != null ? personData.icon.toIcon() : null)
                .setUri(personData.uri)
                .setKey(personData.key)
                .setBot(personData.bot)
                .setImportant(personData.important)
                .build();
    }

    public static PersonData fromPerson(Person person) {
        PersonDataBuilder builder = new PersonDataBuilder();
        builder.name = person.getName();
        Icon icon = person.getIcon();
        IconCompat compat = null;
        if (icon != null) {
            Icon personIcon = person.getIcon();
            PorterDuff.Mode mode = IconCompat.DEFAULT_TINT_MODE;
            Objects.requireNonNull(personIcon);
            // Type 2 is rebuilt as a resource icon from its package and id. Types 4 and 6 keep
            // only their URI, as a string, under the same type. Any other type is wrapped as is in
            // an IconCompat of type -1.
            int type = IconHelper.getType(personIcon);
            if (type != 2) {
                if (type != 4) {
                    if (type != 6) {
                        compat = new IconCompat(-1);
                        compat.mObj1 = personIcon;
                    } else {
                        Uri uri = IconHelper.getUri(personIcon);
                        // A type 4 or type 6 icon without a URI fails here with a
                        // NullPointerException.
                        Objects.requireNonNull(uri);
                        String uriString = uri.toString();
                        Objects.requireNonNull(uriString);
                        compat = new IconCompat(6);
                        compat.mObj1 = uriString;
                    }
                } else {
                    Uri uri = IconHelper.getUri(personIcon);
                    Objects.requireNonNull(uri);
                    String uriString = uri.toString();
                    Objects.requireNonNull(uriString);
                    compat = new IconCompat(4);
                    compat.mObj1 = uriString;
                }
            } else {
                compat = IconCompat.kVApbxjl(null, IconHelper.getResPackage(personIcon), IconHelper.getResId(personIcon));
            }
        }
        builder.icon = compat;
        builder.uri = person.getUri();
        builder.key = person.getKey();
        builder.bot = person.isBot();
        builder.important = person.isImportant();

        return new PersonData(builder);
    }
}
