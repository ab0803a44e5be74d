package collectors

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue

/**
 * Collects the string elements of an array argument of an annotation that [owner] is reading;
 * [kind] tells which argument it collects. Other elements are skipped.
 */
class ArgumentCollector(val owner: Any?, val kind: Int) : AnnotationArrayArgumentVisitor {
    val values: MutableList<String> = ArrayList()

    override fun visit(value: Any?) {
        if (value is String) {
            values.add(value)
        }
    }

    override fun visitEnum(enumClassId: ClassId, enumEntryName: Name) {
    }

    override fun visitClassLiteral(value: ClassLiteralValue) {
    }

    override fun visitAnnotation(classId: ClassId): kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor? = null

    override fun visitEnd() {
    }
}
