/*
 * Serializes values of a polymorphic base class by keeping that class and building its descriptor
 * on first request through an IndexedLambda with tag 21 that receives this serializer.
 */
package unnamed;

import kotlin.reflect.KClass;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class PolymorphicKClassSerializer extends PolymorphicSerializerBase {
   public final KClass baseClass;
   public final EmptyValue module;
   public final LazyValue descriptor;

   public PolymorphicKClassSerializer(KClass baseClass) {
      super();
      this.baseClass = baseClass;
      this.module = EmptyValue.instance;
      this.descriptor = Lazies.create(LazyMode.PUBLICATION, new IndexedLambda(this, 21));
   }

   @Override
   public final KClass getBaseClass() {
      return this.baseClass;
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return (SerialDescriptor) this.descriptor.getValue();
   }

   @Override
   public final String toString() {
      // For example, a base class that prints as class Foo gives
      // kotlinx.serialization.PolymorphicSerializer(baseClass: class Foo).
      return "kotlinx.serialization.PolymorphicSerializer(baseClass: " + this.baseClass + ")";
   }
}
