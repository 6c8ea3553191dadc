/*
 * Holds an immutable unique-key description: name, table name, ordered key columns and a property
 * map keyed by Index.MetaDataLabel. The nested Builder sets each value through setters that throw
 * NullPointerException on null. autoBuild checks that all four were provided, then calls the
 * private constructor. With every field non-null, equals and hashCode use the four values
 * directly, in the same order, so equal keys hash alike.
 */
package com.zoho.database.model;

import java.util.List;
import java.util.Map;

final class AutoValue_UniqueKey extends UniqueKey {

  private final String name;

  private final String tableName;

  private final List<String> ukColumnNames;

  /**
   * Shares its label type with Index, so one set of metadata labels describes both indexes and
   * unique keys.
   */
  private final Map<Index.MetaDataLabel, String> properties;

  /**
   * Reached only through Builder.autoBuild after all four values have passed its missing-field
   * check. References are stored without copying.
   */
  private AutoValue_UniqueKey(
      String name,
      String tableName,
      List<String> ukColumnNames,
      Map<Index.MetaDataLabel, String> properties) {
    this.name = name;
    this.tableName = tableName;
    this.ukColumnNames = ukColumnNames;
    this.properties = properties;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String tableName() {
    return tableName;
  }

  @Override
  public List<String> ukColumnNames() {
    return ukColumnNames;
  }

  @Override
  public Map<Index.MetaDataLabel, String> properties() {
    return properties;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UniqueKey) {
      UniqueKey that = (UniqueKey) o;
      // Accepts any UniqueKey implementation and compares through its accessors. Column order
      // counts, because List equality is positional: keys on (a, b) and (b, a) are not equal.
      return this.name.equals(that.name())
          && this.tableName.equals(that.tableName())
          && this.ukColumnNames.equals(that.ukColumnNames())
          && this.properties.equals(that.properties());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Seeds with 1, then for each field multiplies by 1000003 and XORs in that field's hash,
    // wrapping on overflow. This mirrors the fields compared in equals, so equal keys always
    // produce equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= tableName.hashCode();
    h$ *= 1000003;
    h$ ^= ukColumnNames.hashCode();
    h$ *= 1000003;
    h$ ^= properties.hashCode();
    return h$;
  }

  static final class Builder extends UniqueKey.Builder {
    private String name;
    private String tableName;
    private List<String> ukColumnNames;
    private Map<Index.MetaDataLabel, String> properties;
    @Override
    public UniqueKey.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public UniqueKey.Builder tableName(String tableName) {
      if (tableName == null) {
        throw new NullPointerException("Null tableName");
      }
      this.tableName = tableName;
      return this;
    }
    @Override
    public UniqueKey.Builder ukColumnNames(List<String> ukColumnNames) {
      if (ukColumnNames == null) {
        throw new NullPointerException("Null ukColumnNames");
      }
      this.ukColumnNames = ukColumnNames;
      return this;
    }
    /**
     * Lets code in this package read the column list mid-build. If the list has not been set yet,
     * it throws IllegalStateException instead of returning null.
     */
    @Override
    List<String> ukColumnNames() {
      if (ukColumnNames == null) {
        throw new IllegalStateException("Property \"ukColumnNames\" has not been set");
      }
      return ukColumnNames;
    }
    @Override
    public UniqueKey.Builder properties(Map<Index.MetaDataLabel, String> properties) {
      if (properties == null) {
        throw new NullPointerException("Null properties");
      }
      this.properties = properties;
      return this;
    }
    @Override
    Map<Index.MetaDataLabel, String> properties() {
      if (properties == null) {
        throw new IllegalStateException("Property \"properties\" has not been set");
      }
      return properties;
    }
    @Override
    UniqueKey autoBuild() {
      // Collects every unset field before failing, so a single exception names them all. A builder
      // given only a name reports " tableName ukColumnNames properties".
      String missing = "";
      if (this.name == null) {
        missing += " name";
      }
      if (this.tableName == null) {
        missing += " tableName";
      }
      if (this.ukColumnNames == null) {
        missing += " ukColumnNames";
      }
      if (this.properties == null) {
        missing += " properties";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_UniqueKey(
          this.name,
          this.tableName,
          this.ukColumnNames,
          this.properties);
    }
  }

}
