/*
 * Holds one check constraint as an immutable value made of a name, an optional column name, a
 * table name and definition text. A nested builder collects these fields and checks them before it
 * constructs the value. Each required setter rejects null at once, and build reports in one
 * exception every required field still unset. equals and hashCode then compare and hash all four
 * fields, and a null column name equals only another null.
 */
package com.zoho.database.model;

import javax.annotation.Nullable;

final class AutoValue_CheckConstraint extends CheckConstraint {

  private final String name;

  private final String columnName;

  private final String tableName;

  private final String definition;

  /**
   * Private, so instances come only from Builder.build, which has already checked that name,
   * tableName and definition are non-null.
   */
  private AutoValue_CheckConstraint(
      String name,
      @Nullable String columnName,
      String tableName,
      String definition) {
    this.name = name;
    this.columnName = columnName;
    this.tableName = tableName;
    this.definition = definition;
  }

  @Override
  public String name() {
    return name;
  }

  @Nullable
  @Override
  public String columnName() {
    return columnName;
  }

  @Override
  public String tableName() {
    return tableName;
  }

  @Override
  public String definition() {
    return definition;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any CheckConstraint, not only this class, and reads the other side through its
    // accessors, so values from different implementations are equal when they report the same
    // fields.
    if (o instanceof CheckConstraint) {
      CheckConstraint that = (CheckConstraint) o;
      return this.name.equals(that.name())
          && (this.columnName == null ? that.columnName() == null : this.columnName.equals(that.columnName()))
          && this.tableName.equals(that.tableName())
          && this.definition.equals(that.definition());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, so
    // field order matters and int overflow simply wraps. A null column name adds 0, which matches
    // how equals treats null.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= (columnName == null) ? 0 : columnName.hashCode();
    h$ *= 1000003;
    h$ ^= tableName.hashCode();
    h$ *= 1000003;
    h$ ^= definition.hashCode();
    return h$;
  }

  static final class Builder extends CheckConstraint.Builder {
    private String name;
    private String columnName;
    private String tableName;
    private String definition;
    Builder() {
    }
    @Override
    public CheckConstraint.Builder name(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public CheckConstraint.Builder columnName(@Nullable String columnName) {
      this.columnName = columnName;
      return this;
    }
    @Override
    public CheckConstraint.Builder tableName(String tableName) {
      if (tableName == null) {
        throw new NullPointerException("Null tableName");
      }
      this.tableName = tableName;
      return this;
    }
    @Override
    public CheckConstraint.Builder definition(String definition) {
      if (definition == null) {
        throw new NullPointerException("Null definition");
      }
      this.definition = definition;
      return this;
    }
    @Override
    public CheckConstraint build() {
      // Each unset required field adds a space and its name, so with name and definition unset the
      // message reads "Missing required properties: name definition". columnName is optional and
      // never checked.
      String missing = "";
      if (this.name == null) {
        missing += " name";
      }
      if (this.tableName == null) {
        missing += " tableName";
      }
      if (this.definition == null) {
        missing += " definition";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_CheckConstraint(
          this.name,
          this.columnName,
          this.tableName,
          this.definition);
    }
  }

}
