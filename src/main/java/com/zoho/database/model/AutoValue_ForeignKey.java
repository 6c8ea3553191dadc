/*
 * Holds one foreign key as an immutable value. Its fields are the key's name, the referencing
 * table, the parent table, the list of key columns, a label-to-string property map and an integer
 * delete rule. The nested builder null-checks each object field when it is set, and autoBuild
 * requires all six fields before it calls the private constructor. equals and hashCode cover every
 * field, and List.equals makes the order of the key columns matter.
 */
package com.zoho.database.model;

import java.util.List;
import java.util.Map;

final class AutoValue_ForeignKey extends ForeignKey {

  private final String name;

  private final String tableName;

  private final String parentTableName;

  /**
   * The column list and the property map are stored as they were handed to the builder, with no
   * copy made here.
   */
  private final List<ForeignKeyColumn> fkColumns;

  private final Map<MetaDataLabel, String> properties;

  /**
   * A primitive, so equals compares it with == and hashCode XORs it in unchanged.
   */
  private final int deleteRule;

  private AutoValue_ForeignKey(
      String name,
      String tableName,
      String parentTableName,
      List<ForeignKeyColumn> fkColumns,
      Map<MetaDataLabel, String> properties,
      int deleteRule) {
    this.name = name;
    this.tableName = tableName;
    this.parentTableName = parentTableName;
    this.fkColumns = fkColumns;
    this.properties = properties;
    this.deleteRule = deleteRule;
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
  public String parentTableName() {
    return parentTableName;
  }

  @Override
  public List<ForeignKeyColumn> fkColumns() {
    return fkColumns;
  }

  @Override
  public Map<MetaDataLabel, String> properties() {
    return properties;
  }

  @Override
  public int deleteRule() {
    return deleteRule;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ForeignKey implementation and compares its fields through the accessors.
    if (o instanceof ForeignKey) {
      ForeignKey that = (ForeignKey) o;
      return this.name.equals(that.name())
          && this.tableName.equals(that.tableName())
          && this.parentTableName.equals(that.parentTableName())
          && this.fkColumns.equals(that.fkColumns())
          && this.properties.equals(that.properties())
          && this.deleteRule == that.deleteRule();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= tableName.hashCode();
    h$ *= 1000003;
    h$ ^= parentTableName.hashCode();
    h$ *= 1000003;
    h$ ^= fkColumns.hashCode();
    h$ *= 1000003;
    h$ ^= properties.hashCode();
    h$ *= 1000003;
    h$ ^= deleteRule;
    return h$;
  }

  static final class Builder extends ForeignKey.Builder {
    private String name;
    private String tableName;
    private String parentTableName;
    private List<ForeignKeyColumn> fkColumns;
    private Map<MetaDataLabel, String> properties;
    /**
     * Boxed so that null can mean deleteRule has never been set. The int setter can never store
     * null itself.
     */
    private Integer deleteRule;
    Builder() {
    }
    @Override
    public ForeignKey.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    /**
     * Throws IllegalStateException when the name has not been set yet, rather than returning null.
     * The fkColumns and properties getters behave the same way.
     */
    @Override
    public String name() {
      if (this.name == null) {
        throw new IllegalStateException("Property \"name\" has not been set");
      }
      return this.name;
    }
    @Override
    public ForeignKey.Builder tableName(String tableName) {
      if (tableName == null) {
        throw new NullPointerException("Null tableName");
      }
      this.tableName = tableName;
      return this;
    }
    @Override
    public ForeignKey.Builder parentTableName(String parentTableName) {
      if (parentTableName == null) {
        throw new NullPointerException("Null parentTableName");
      }
      this.parentTableName = parentTableName;
      return this;
    }
    @Override
    ForeignKey.Builder fkColumns(List<ForeignKeyColumn> fkColumns) {
      if (fkColumns == null) {
        throw new NullPointerException("Null fkColumns");
      }
      this.fkColumns = fkColumns;
      return this;
    }
    @Override
    List<ForeignKeyColumn> fkColumns() {
      if (this.fkColumns == null) {
        throw new IllegalStateException("Property \"fkColumns\" has not been set");
      }
      return this.fkColumns;
    }
    @Override
    public ForeignKey.Builder properties(Map<MetaDataLabel, String> properties) {
      if (properties == null) {
        throw new NullPointerException("Null properties");
      }
      this.properties = properties;
      return this;
    }
    @Override
    Map<MetaDataLabel, String> properties() {
      if (this.properties == null) {
        throw new IllegalStateException("Property \"properties\" has not been set");
      }
      return this.properties;
    }
    /**
     * Takes an int, so once this is called the field can no longer be null. Until then autoBuild
     * reports deleteRule as missing.
     */
    @Override
    public ForeignKey.Builder deleteRule(int deleteRule) {
      this.deleteRule = deleteRule;
      return this;
    }
    /**
     * Every field is required. For example, a builder with only name and tableName set throws with
     * " parentTableName fkColumns properties deleteRule" after the fixed prefix.
     */
    @Override
    ForeignKey autoBuild() {
      String missing = "";
      if (this.name == null) {
        missing += " name";
      }
      if (this.tableName == null) {
        missing += " tableName";
      }
      if (this.parentTableName == null) {
        missing += " parentTableName";
      }
      if (this.fkColumns == null) {
        missing += " fkColumns";
      }
      if (this.properties == null) {
        missing += " properties";
      }
      if (this.deleteRule == null) {
        missing += " deleteRule";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ForeignKey(
          this.name,
          this.tableName,
          this.parentTableName,
          this.fkColumns,
          this.properties,
          this.deleteRule);
    }
  }

}
