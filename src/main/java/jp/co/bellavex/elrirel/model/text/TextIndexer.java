package jp.co.bellavex.elrirel.model.text;

import java.io.Serializable;

/**
 * Interface for getting the index of a text.
 */

public interface TextIndexer extends Serializable {
    /**
     * Returns the index of the text's value.
     * @return text's index.
     */
    int indexOfText(CharSequence text);
}
