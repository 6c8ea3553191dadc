/*
 * Holds one function parameter: an optional name, its data type and its position. Equality and
 * hashing cover all three fields, with a null name treated as a value of its own. The Builder
 * accepts any name, rejects a null data type at once, and build reports whichever of dataType and
 * keySeq is still unset.
 */
package com.zoho.database.model;

import javax.annotation.Nullable;

/**
 * Immutable function parameter. Only name may be null; the Builder requires the other fields.
 */
final class AutoValue_Function_FunctionParameter extends Function.FunctionParameter {

  private final String name;

  private final String dataType;

  private final int keySeq;

  private AutoValue_Function_FunctionParameter(
      @Nullable String name,
      String dataType,
      int keySeq) {
    this.name = name;
    this.dataType = dataType;
    this.keySeq = keySeq;
  }

  @Nullable
  @Override
  public String name() {
    return name;
  }

  @Override
  public String dataType() {
    return dataType;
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
    if (o instanceof Function.FunctionParameter) {
      Function.FunctionParameter that = (Function.FunctionParameter) o;
      // Two parameters with null names are equal on that field, and a null name never equals a
      // non-null one.
      return (this.name == null ? that.name() == null : this.name.equals(that.name()))
          && this.dataType.equals(that.dataType())
          && this.keySeq == that.keySeq();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null name adds 0 where a name would add its hash, so hashCode agrees with the
    // null-tolerant equals.
    h$ ^= (name == null) ? 0 : name.hashCode();
    h$ *= 1000003;
    h$ ^= dataType.hashCode();
    h$ *= 1000003;
    h$ ^= keySeq;
    return h$;
  }

  static final class Builder extends Function.FunctionParameter.Builder {
    private String name;
    private String dataType;
    /**
     * Boxed so that null marks "not set".
     */
    private Integer keySeq;
    Builder() {
    }
    @Override
    public Function.FunctionParameter.Builder name(@Nullable String name) {
      this.name = name;
      return this;
    }
    @Override
    public Function.FunctionParameter.Builder dataType(String dataType) {
      if (dataType == null) {
        throw new NullPointerException("Null dataType");
      }
      this.dataType = dataType;
      return this;
    }
    @Override
    public Function.FunctionParameter.Builder keySeq(int keySeq) {
      this.keySeq = keySeq;
      return this;
    }
    @Override
    public Function.FunctionParameter build() {
      // name is optional, so only the other two are reported as missing.
      String missing = "";
      if (this.dataType == null) {
        missing += " dataType";
      }
      if (this.keySeq == null) {
        missing += " keySeq";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Function_FunctionParameter(
          this.name,
          this.dataType,
          this.keySeq);
    }
  }

}
