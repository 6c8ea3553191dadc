/*
 * Holds one column pair of a foreign key as three final fields and gives them value semantics:
 * equals compares all three fields and hashCode mixes the same three. The nested Builder collects
 * the fields through chained setters and rejects null names as they are set. Its build checks that
 * every field was set before calling the private constructor.
 */
package com.zoho.database.model;

/**
 * Immutable column pair of a foreign key. Both names are non-null, and the Builder refuses to
 * build while any field is unset.
 */
final class AutoValue_ForeignKey_ForeignKeyColumn extends ForeignKey.ForeignKeyColumn {

  private final String columnName;

  private final String parentColumnName;

  private final int keySeq;

  private AutoValue_ForeignKey_ForeignKeyColumn(
      String columnName,
      String parentColumnName,
      int keySeq) {
    this.columnName = columnName;
    this.parentColumnName = parentColumnName;
    this.keySeq = keySeq;
  }

  @Override
  public String columnName() {
    return columnName;
  }

  @Override
  public String parentColumnName() {
    return parentColumnName;
  }

  @Override
  public int keySeq() {
    return keySeq;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the accessors of the abstract type, so an instance equals any
    // ForeignKeyColumn with the same names and keySeq, whatever its concrete class.
    if (o instanceof ForeignKey.ForeignKeyColumn) {
      ForeignKey.ForeignKeyColumn that = (ForeignKey.ForeignKeyColumn) o;
      return this.columnName.equals(that.columnName())
          && this.parentColumnName.equals(that.parentColumnName())
          && this.keySeq == that.keySeq();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // that field's hash. keySeq enters as its own int value, so two pairs that differ only in
    // keySeq, say 1 and 2, hash differently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= columnName.hashCode();
    h$ *= 1000003;
    h$ ^= parentColumnName.hashCode();
    h$ *= 1000003;
    h$ ^= keySeq;
    return h$;
  }

  static final class Builder extends ForeignKey.ForeignKeyColumn.Builder {
    private String columnName;
    private String parentColumnName;
    /**
     * Boxed so that null marks "not set".
     */
    private Integer keySeq;
    Builder() {
    }
    @Override
    public ForeignKey.ForeignKeyColumn.Builder columnName(String columnName) {
      if (columnName == null) {
        throw new NullPointerException("Null columnName");
      }
      this.columnName = columnName;
      return this;
    }
    @Override
    public ForeignKey.ForeignKeyColumn.Builder parentColumnName(String parentColumnName) {
      if (parentColumnName == null) {
        throw new NullPointerException("Null parentColumnName");
      }
      this.parentColumnName = parentColumnName;
      return this;
    }
    @Override
    public ForeignKey.ForeignKeyColumn.Builder keySeq(int keySeq) {
      this.keySeq = keySeq;
      return this;
    }
    @Override
    public ForeignKey.ForeignKeyColumn build() {
      // Collects the name of each unset field, each with a leading space. A builder given only
      // columnName fails with "Missing required properties: parentColumnName keySeq".
      String missing = "";
      if (this.columnName == null) {
        missing += " columnName";
      }
      if (this.parentColumnName == null) {
        missing += " parentColumnName";
      }
      if (this.keySeq == null) {
        missing += " keySeq";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ForeignKey_ForeignKeyColumn(
          this.columnName,
          this.parentColumnName,
          this.keySeq);
    }
  }

}
