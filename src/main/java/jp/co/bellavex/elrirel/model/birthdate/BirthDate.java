package jp.co.bellavex.elrirel.model.birthdate;

import java.io.Serializable;

/**
 * 生年月日。 {@link BirthDateFactory} が作成する。
 */
public interface BirthDate extends Serializable {
}
