/*
 * An Address that Gson can also fill with an id, a database id and a shortcut flag; from and the
 * Address constructor hand an existing address to the inherited copyFrom.
 */
package favoriteplace;

import app.model.Address;
import app.model.CarId;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavoritePlace extends Address implements Serializable {
    @SerializedName("id")
    private CarId id;

    @SerializedName("databaseId")
    private int databaseId;

    /**
     * Defaults to false when the JSON lacks isShortcut.
     */
    @SerializedName("isShortcut")
    private boolean shortcut = false;

    public static FavoritePlace from(Address address) {
        return new FavoritePlace(address);
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public CarId getId() {
        return id;
    }

    public boolean isShortcut() {
        return shortcut;
    }

    public FavoritePlace(){}

    public FavoritePlace(Address address) {
        copyFrom(address);
    }
}
