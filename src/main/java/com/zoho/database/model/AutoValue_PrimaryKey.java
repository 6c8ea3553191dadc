/*
 * Holds an immutable primary-key description: optional name, table name, ordered key columns, a
 * cardinality count and a label-keyed property map. The nested Builder records values through
 * setters. autoBuild requires every field except name and then calls the private constructor. Name
 * is the one nullable field, so equals and hashCode treat it specially. All other fields are
 * compared and hashed directly.
 */
package com.zoho.database.model;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

final class AutoValue_PrimaryKey extends PrimaryKey {

  private final String name;

  private final String tableName;

  private final List<String> pkColumnNames;

  /**
   * A primitive, so the built object always carries a number. The builder keeps it boxed to tell
   * "unset" apart from zero.
   */
  private final long cardinality;

  private final Map<MetaDataLabel, String> properties;

  private AutoValue_PrimaryKey(
      @Nullable String name,
      String tableName,
      List<String> pkColumnNames,
      long cardinality,
      Map<MetaDataLabel, String> properties) {
    this.name = name;
    this.tableName = tableName;
    this.pkColumnNames = pkColumnNames;
    this.cardinality = cardinality;
    this.properties = properties;
  }

  /**
   * May return null, because neither the builder nor the constructor requires a name.
   */
  @Nullable
  @Override
  public String name() {
    return name;
  }

  @Override
  public String tableName() {
    return tableName;
  }

  @Override
  public List<String> pkColumnNames() {
    return pkColumnNames;
  }

  @Override
  public long cardinality() {
    return cardinality;
  }

  @Override
  public Map<MetaDataLabel, String> properties() {
    return properties;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PrimaryKey) {
      PrimaryKey that = (PrimaryKey) o;
      // Two absent names count as equal. A null on one side only makes the keys unequal, and no
      // NullPointerException is thrown.
      return (this.name == null ? that.name() == null : this.name.equals(that.name()))
          && this.tableName.equals(that.tableName())
          && this.pkColumnNames.equals(that.pkColumnNames())
          && this.cardinality == that.cardinality()
          && this.properties.equals(that.properties());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null name contributes 0, which keeps hashCode consistent with the null-tolerant comparison
    // in equals.
    h$ ^= (name == null) ? 0 : name.hashCode();
    h$ *= 1000003;
    h$ ^= tableName.hashCode();
    h$ *= 1000003;
    h$ ^= pkColumnNames.hashCode();
    h$ *= 1000003;
    // Folds the 64-bit count into 32 bits by XORing its high and low halves. For cardinality 5 the
    // high half is 0, giving 5. For 2^32 the halves are 1 and 0, giving 1.
    h$ ^= (int) ((cardinality >>> 32) ^ cardinality);
    h$ *= 1000003;
    h$ ^= properties.hashCode();
    return h$;
  }

  static final class Builder extends PrimaryKey.Builder {
    private String name;
    private String tableName;
    private List<String> pkColumnNames;
    /**
     * Boxed Long whose null means cardinality() was never called. A primitive would default to 0
     * and could not report a missing count.
     */
    private Long cardinality;
    private Map<MetaDataLabel, String> properties;
    @Override
    public PrimaryKey.Builder name(String name) {
      // Has no null check, unlike the other setters, so passing null clears a name set earlier.
      this.name = name;
      return this;
    }
    /**
     * Returns the current name or null and never throws, unlike the other builder getters.
     */
    @Nullable
    @Override
    public String name() {
      return name;
    }
    @Override
    public PrimaryKey.Builder tableName(String tableName) {
      if (tableName == null) {
        throw new NullPointerException("Null tableName");
      }
      this.tableName = tableName;
      return this;
    }
    @Override
    public PrimaryKey.Builder pkColumnNames(List<String> pkColumnNames) {
      if (pkColumnNames == null) {
        throw new NullPointerException("Null pkColumnNames");
      }
      this.pkColumnNames = pkColumnNames;
      return this;
    }
    @Override
    List<String> pkColumnNames() {
      if (pkColumnNames == null) {
        throw new IllegalStateException("Property \"pkColumnNames\" has not been set");
      }
      return pkColumnNames;
    }
    @Override
    public PrimaryKey.Builder cardinality(long cardinality) {
      this.cardinality = cardinality;
      return this;
    }
    @Override
    public PrimaryKey.Builder properties(Map<MetaDataLabel, String> properties) {
      if (properties == null) {
        throw new NullPointerException("Null properties");
      }
      this.properties = properties;
      return this;
    }
    @Override
    public Map<MetaDataLabel, String> properties() {
      if (properties == null) {
        throw new IllegalStateException("Property \"properties\" has not been set");
      }
      return properties;
    }
    @Override
    PrimaryKey autoBuild() {
      String missing = "";
      if (this.tableName == null) {
        missing += " tableName";
      }
      if (this.pkColumnNames == null) {
        missing += " pkColumnNames";
      }
      if (this.cardinality == null) {
        missing += " cardinality";
      }
      if (this.properties == null) {
        missing += " properties";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_PrimaryKey(
          this.name,
          this.tableName,
          this.pkColumnNames,
          this.cardinality,
          this.properties);
    }
  }

}
