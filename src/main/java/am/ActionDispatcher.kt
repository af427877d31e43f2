/*
 * Dispatches on an integer kind, treating two untyped operands, target and argument, as whatever
 * that kind needs and casting them at the point of use. invoke is the single entry point: it
 * answers some kinds inline, sends declaration-loading kinds to loadDeclaredMembers and enum kinds
 * to buildEnumDescriptor, and runs every other kind through invokeAction before returning Unit.
 * The value-returning kinds build resolver contexts, package fragments, constructor descriptors,
 * annotation lists, supertypes and serial descriptors. The side-effect kinds update UI state, fire
 * callbacks, navigate and send events. A kind paired with operands of the wrong types fails with a
 * ClassCastException at its cast.
 */
package am

import aj.ReflectJavaTypeFactory
import an.DeserializedTypeParameterDescriptor
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import ao.EnumKind
import ao.SerialDescriptor
import `as`.HomeNavigator
import `as`.HomeUiState
import b0.PagerState
import bm.LazyJavaClassMemberScope
import bm.LazyJavaPackageFragment
import bm.LazyJavaScope
import bu.PreferenceWriter
import ch.InstanceConfig
import cm.JavaTypeAttributeBuilder
import cn.DeserializedClassDescriptor
import co.EnumDescriptor
import co.EnumSerializer
import com.facebook.appevents.h_2
import com.facebook.appevents.k_2
import cs.WalkthroughUiState
import cs.WalkthroughViewModel
import app.billing.ui.Bundles
import em.JavaArrayType
import en.AbstractTypeConstructor
import en.LazyWrappedType
import en.UnwrappedType
import fn.KotlinTypeRefiner
import fn.NewCapturedTypeConstructor
import gl.ProviderKey
import gl.Util
import app.remove.util.ScreenUtils
import im.EnumEntryProto
import im.TypeParameterProto
import io.AppStorage
import `is`.OfferType
import j6.LazyJavaResolverContext
import java.lang.reflect.Modifier
import jj.ResolverContexts
import jp.LazyProvider
import ke.AnalyticsHolder
import kotlin.math.max
import kotlin.math.min
import p0.MutableFloatState
import p0.MutableState
import p0.State
import pl.Annotated
import quarovik.ShareOption
import quarovik.VideoResultViewModel
import ql.Annotations
import ql.BuilderAction
import ql.EmptyAnnotations
import qp.LazyInstance
import ixvelio.app.remove.customview.BeforeAfterImageSlider
import ixvelio.app.remove.norvitra.screen.home.NorviTraHomeComposeActivity
import ixvelio.app.remove.screen.editor.onboarding.SuperEraseOnboardingActivity
import tp.Task
import ue.SerialDescriptorBuilders
import uq.ToolItem
import uq.ToolSection
import vl.ReflectJavaArrayType
import vl.ReflectJavaClass
import vl.ReflectJavaConstructor
import vl.ReflectJavaPackage
import wp.TaskScheduler
import xl.JavaDescriptorVisibilities
import xl.JvmAnnotationNames
import zl.JavaClassConstructorDescriptor

/**
 * Holds no other state, so its behavior is fixed by the three constructor values and the same
 * instance gives the same path on each call.
 */
class ActionDispatcher(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : Function0<Any?> {
    /**
     * Fixes kind 3 with the context as target and the scope as argument, the order
     * loadDeclaredMembers case 3 reads them in.
     */
    constructor(scope: LazyJavaClassMemberScope, context: LazyJavaResolverContext) : this(3, context, scope)

    /**
     * Reached from invoke for kinds 10 and 11 only; any kind other than 10 takes the builder
     * branch.
     */
    fun buildEnumDescriptor(): SerialDescriptor = when (kind) {
        10 -> {
            val serializer = target as EnumSerializer<*>
            // A descriptor already set on the serializer wins; the enum values are read only when
            // it is null.
            var descriptor = serializer.overriddenDescriptor
            if (descriptor == null) {
                val values = serializer.values
                // The argument supplies the serial name and the element count is the number of
                // enum values, so an enum with three constants yields three elements, added in
                // declaration order under their names.
                val enumDescriptor = EnumDescriptor(argument as String, values.size)
                descriptor = enumDescriptor
                for (value in values) {
                    enumDescriptor.addElement(value.name, false)
                }
            }
            descriptor
        }
        else -> SerialDescriptorBuilders.buildSerialDescriptor(
            target as String,
            EnumKind.INSTANCE,
            arrayOf<SerialDescriptor>(),
            BuilderAction(argument as EnumSerializer<*>, 25),
        )
    }

    /**
     * Handles every kind that invoke does not answer itself, and returns nothing.
     */
    fun invokeAction() {
        when (kind) {
            13 -> {
                val lazyInstance = target as LazyInstance
                // The instance is created only on the first call that finds it null; later calls
                // keep the existing one.
                if (lazyInstance.instance == null) {
                    lazyInstance.instance = lazyInstance.createInstance(argument as InstanceConfig)
                }
            }
            // addFirst puts the task at the head of the queue, ahead of tasks already queued.
            14 -> (target as TaskScheduler).queue.addFirst(argument as Task)
            15 -> (target as BeforeAfterImageSlider).loadImage(argument as String, false)
            16 -> {
                val countryState = argument as MutableState<String>
                // The country is read before the event is sent, and the callback then receives the
                // state's value again.
                val country = countryState.value
                val bundle = Bundles.bundleOf("country" to country)
                AnalyticsHolder.instance().delegate.zzy("PASSPORT_MAKER_HOME_COUNTRY_CLICK_NEXT", bundle)
                (target as (String) -> Any?).invoke(countryState.value)
            }
            17 -> {
                (argument as MutableState<Boolean>).value = true
                val countryCode = target as String
                val bundle = Bundles.bundleOf("country_code" to countryCode)
                AnalyticsHolder.instance().delegate.zzy("PASSPORT_MAKER_TEMPLATE_SELECT_CLICK_COUNTRY", bundle)
            }
            18 -> {
                val activity = target as NorviTraHomeComposeActivity
                activity.startVideoEditor(argument as Uri)
            }
            19 -> {
                val viewModel = target as VideoResultViewModel
                val context = viewModel.context
                val selected = viewModel.uiState.value.result
                val path = selected?.path
                // With no result or no path, an empty string is passed as the path.
                Util.shareFile(context, path ?: "", "video/*", argument as ShareOption)
            }
            // Kinds 20 and 21 pass the callback only the key of the item or section, not the
            // object.
            20 -> (target as (Any?) -> Any?).invoke((argument as ToolItem).key)
            21 -> (target as (Any?) -> Any?).invoke((argument as ToolSection).key)
            22 -> {
                (target as () -> Any?).invoke()
                val context = argument as Context
                context.startActivity(Intent(context, SuperEraseOnboardingActivity::class.java))
            }
            23 -> {
                // The stored value 2 is written before the callback and the navigation run.
                PreferenceWriter.putInt(AppStorage.preferences(), 2, "VIDEO_ENHANCER_HOME_INSTRUCTION_STATUS")
                (target as () -> Any?).invoke()
                (argument as HomeNavigator).navigate("enhance_video")
            }
            24 -> {
                (argument as MutableState<Boolean>).value = false
                val bundle = Bundle()
                AnalyticsHolder.instance().delegate.zzy("POPUP_SERVICE_SELECTOR_CLICK_CLOSE", bundle)
            }
            25 -> {
                (target as HomeNavigator).navigate("editor_preview")
                val bundle = Bundle()
                AnalyticsHolder.instance().delegate.zzy("HOMEPAGE_CLICK_BUTTON_CTA", bundle)
            }
            // A limited deal in the current home state picks the LIMITED_DEAL offer; otherwise the
            // NORMAL offer opens.
            26 -> if ((argument as State<HomeUiState>).value.hasLimitedDeal) {
                (target as HomeNavigator).openOffer(OfferType.LIMITED_DEAL)
            } else {
                (target as HomeNavigator).openOffer(OfferType.NORMAL)
            }
            // target runs strictly before argument.
            28 -> {
                (target as () -> Any?).invoke()
                (argument as () -> Any?).invoke()
            }
            else -> {
                val uiState = (target as WalkthroughViewModel).uiState
                // Retries until compareAndSet succeeds against the value it just read, so an
                // update made between the read and the write is not lost; the data and service are
                // copied and only the third field becomes true.
                do {
                    val current = uiState.value
                } while (!uiState.compareAndSet(current, WalkthroughUiState(current.walkthroughData, current.service, true)))
                // The label uses the pager's current page number, so page 2 gives "step_2".
                val step = "step_" + (argument as PagerState).scrollPosition.currentPageState.intValue
                val bundle = Bundles.bundleOf("step" to step)
                AnalyticsHolder.instance().delegate.zzy("ONBOARD_WALKTHROUGH_CLICK_NEXT", bundle)
            }
        }
    }

    /**
     * Reached from invoke for kinds 3, 5, 6, 7 and 9; kind 9 and any other unlisted kind take the
     * captured-type branch.
     */
    fun loadDeclaredMembers(): List<Any?> = when (kind) {
        3 -> {
            val scope = argument as LazyJavaClassMemberScope
            val declaredConstructors = (scope.jClass as ReflectJavaClass).klass.declaredConstructors
            // Synthetic constructors are dropped before any descriptor is built.
            val constructors = declaredConstructors.asSequence()
                .filterNot { it.isSynthetic }
                .map { ReflectJavaConstructor(it) }
                .toList()
            // Kept as the concrete list because the synthetic parts provider appends to it after
            // the loop.
            val result = ArrayList<JavaClassConstructorDescriptor>(constructors.size)
            var constructorDescriptors: Collection<JavaClassConstructorDescriptor> = result
            val c = scope.c
            val classDescriptor = scope.ownerDescriptor
            for (constructor in constructors) {
                val constructorDescriptor = JavaClassConstructorDescriptor.createJavaConstructor(
                    classDescriptor,
                    Util.resolveAnnotations(c, constructor),
                    false,
                    c.components.sourceElementFactory.source(constructor),
                )
                // Each constructor gets its own child context; its type parameter resolver is
                // given the constructor and the count of the class's declared type parameters.
                val childContext = LazyJavaResolverContext(
                    c.components,
                    LazyJavaTypeParameterResolver(c, constructorDescriptor, constructor, classDescriptor.declaredTypeParameters.size),
                    c.delegateForDefaultTypeQualifiers,
                )
                val member = constructor.member
                var types = member.genericParameterTypes
                // A constructor with no generic parameter types gets no value parameters and skips
                // the annotation alignment below.
                val valueParameters = if (types.isEmpty()) {
                    emptyList()
                } else {
                    val klass = member.declaringClass
                    // Constructors of inner classes take the outer instance as their first parameter
                    if (klass.declaringClass != null && !Modifier.isStatic(klass.modifiers)) {
                        types = types.copyOfRange(1, types.size)
                    }
                    var annotations = member.parameterAnnotations
                    // Parameter annotations are aligned to the trimmed types from the end; for a
                    // non-static inner class constructor declared as (Outer, String, Int), types
                    // shrink from 3 to 2, and 3 annotation entries are cut to the last 2.
                    if (annotations.size < types.size) {
                        throw IllegalStateException("Illegal generic signature: $member")
                    }
                    if (annotations.size > types.size) {
                        annotations = annotations.copyOfRange(annotations.size - types.size, annotations.size)
                    }
                    constructor.getValueParameters(types, annotations, member.isVarArgs)
                }
                val resolved = LazyJavaScope.resolveValueParameters(childContext, constructorDescriptor, valueParameters)
                val classTypeParameters = classDescriptor.declaredTypeParameters
                val constructorTypeParameters = constructor.typeParameters.map {
                    // The !! throws if the child resolver cannot resolve one of the constructor's
                    // own type parameters.
                    childContext.typeParameterResolver.resolveTypeParameter(it)!!
                }
                // Constructor type parameters are listed after the class's own.
                constructorDescriptor.initialize(
                    resolved.descriptors,
                    k_2.g0(constructor.visibility),
                    classTypeParameters + constructorTypeParameters,
                )
                // Names of ordinary constructors are marked unstable, unlike the annotation
                // constructor below, which marks them stable.
                constructorDescriptor.setHasStableParameterNames(false)
                constructorDescriptor.setHasSynthesizedParameterNames(resolved.hasSynthesizedNames)
                constructorDescriptor.setReturnType(classDescriptor.defaultType)
                result.add(constructorDescriptor)
            }
            val jClass = scope.jClass
            val context = target as LazyJavaResolverContext
            // The provider may add constructors to the same list, so the emptiness check below
            // sees them too.
            context.components.syntheticPartsProvider.generateConstructors(classDescriptor, result)
            val signatureEnhancement = context.components.signatureEnhancement
            // When neither reflection nor the provider yielded a constructor, the list is replaced
            // by the result of h_2.L on the default constructor, which is null for any class that
            // is not an annotation.
            if (result.isEmpty()) {
                // Only annotation classes get a default constructor
                val reflectJavaClass = jClass as ReflectJavaClass
                val isAnnotation = reflectJavaClass.klass.isAnnotation
                val defaultConstructor = if (!isAnnotation) {
                    null
                } else {
                    val constructorDescriptor = JavaClassConstructorDescriptor.createJavaConstructor(
                        classDescriptor,
                        EmptyAnnotations.EMPTY,
                        true,
                        c.components.sourceElementFactory.source(jClass),
                    )
                    val valueParameters = if (isAnnotation) {
                        val methods = reflectJavaClass.methods
                        val parameters = ArrayList<Any?>(methods.size)
                        val attributes = JavaTypeAttributeBuilder.toAttributes(2, true, null, 2)
                        // The member named by DEFAULT_ANNOTATION_MEMBER_NAME is taken out so it
                        // can become the first parameter.
                        val (namedValue, otherMethods) = methods.partition {
                            it.name == JvmAnnotationNames.DEFAULT_ANNOTATION_MEMBER_NAME
                        }
                        val valueMethod = namedValue.firstOrNull()
                        if (valueMethod != null) {
                            val returnType = valueMethod.member.genericReturnType
                            val javaType = ReflectJavaTypeFactory.create(returnType)
                            // An array-typed member becomes an array parameter, and its component
                            // type becomes the vararg element type; any other type has no vararg
                            // element type.
                            val (parameterType, varargElementType) = if (javaType is JavaArrayType) {
                                Pair(
                                    c.typeResolver.transformArrayType(javaType, attributes, true),
                                    c.typeResolver.transformJavaType((javaType as ReflectJavaArrayType).componentType, attributes),
                                )
                            } else {
                                Pair(c.typeResolver.transformJavaType(javaType, attributes), null)
                            }
                            scope.addAnnotationValueParameter(parameters, constructorDescriptor, 0, valueMethod, parameterType, varargElementType)
                        }
                        // Other members follow from index 1 when the default member exists, else
                        // from 0; for members value and name the indexes are 0 and 1, and with
                        // only name it is 0.
                        val offset = if (valueMethod != null) 1 else 0
                        otherMethods.forEachIndexed { index, method ->
                            val returnType = method.member.genericReturnType
                            scope.addAnnotationValueParameter(
                                parameters,
                                constructorDescriptor,
                                index + offset,
                                method,
                                c.typeResolver.transformJavaType(ReflectJavaTypeFactory.create(returnType), attributes),
                                null,
                            )
                        }
                        parameters
                    } else {
                        emptyList()
                    }
                    constructorDescriptor.setHasSynthesizedParameterNames(false)
                    var visibility = classDescriptor.visibility
                    // Protected static class visibility is widened to protected-and-package for
                    // the constructor; any other visibility is copied unchanged.
                    if (visibility == JavaDescriptorVisibilities.PROTECTED_STATIC_VISIBILITY) {
                        visibility = JavaDescriptorVisibilities.PROTECTED_AND_PACKAGE
                    }
                    constructorDescriptor.initializeWithVisibility(valueParameters, visibility)
                    constructorDescriptor.setHasStableParameterNames(true)
                    constructorDescriptor.setReturnType(classDescriptor.defaultType)
                    constructorDescriptor
                }
                constructorDescriptors = h_2.L(defaultConstructor)
            }
            // Signatures are enhanced over whichever collection is current, either the built list
            // or the replacement from the empty case.
            signatureEnhancement.enhanceSignatures(context, constructorDescriptors).toList()
        }
        5 -> {
            val c = (target as DeserializedTypeParameterDescriptor).c
            // Loads the type parameter's annotations using the name resolver of the descriptor's
            // c.
            c.components.annotationAndConstantLoader.loadTypeParameterAnnotations(argument as TypeParameterProto, c.nameResolver)
        }
        6 -> {
            val classDescriptor = target as DeserializedClassDescriptor
            val loader = classDescriptor.c.components.annotationAndConstantLoader
            // The loader result is copied into a list so every branch returns a List.
            loader.loadEnumEntryAnnotations(classDescriptor.thisAsProtoContainer, argument as EnumEntryProto).toList()
        }
        // The default type refiner leaves every supertype unchanged
        7 -> (argument as AbstractTypeConstructor).supertypes.map { it }
        else -> {
            // A supertypes value that is still null gives an empty list; each present supertype is
            // refined with the given refiner.
            val supertypes = (target as NewCapturedTypeConstructor).lazySupertypes.value as List<UnwrappedType>?
            val refiner = argument as KotlinTypeRefiner
            (supertypes ?: emptyList()).map { it.refine(refiner) }
        }
    }

    /**
     * Kinds 13 to 26, 28 and any kind not listed return Unit after their side effect; the others
     * return a computed value.
     */
    override fun invoke(): Any? = when (kind) {
        // Kinds 0 and 1 differ only in where the annotations come from: an annotated element, or
        // annotations passed directly.
        0 -> ResolverContexts.computeNewDefaultTypeQualifiers(target as LazyJavaResolverContext, (argument as Annotated).annotations)
        1 -> ResolverContexts.computeNewDefaultTypeQualifiers(target as LazyJavaResolverContext, argument as Annotations)
        2 -> LazyJavaPackageFragment((target as LazyJavaPackageFragmentProvider).c, argument as ReflectJavaPackage)
        3, 5, 6, 7, 9 -> loadDeclaredMembers()
        // The reflection-based class finder knows no class names of a package
        4 -> null
        // Runs the wrapped type's computation on each call; no result is stored here.
        8 -> (argument as LazyWrappedType).computation.invoke()
        10, 11 -> buildEnumDescriptor()
        12 -> LazyProvider.resolve(target as LazyProvider, argument as ProviderKey)
        27 -> {
            val offsetState = argument as MutableFloatState
            var fraction = 1.0f
            // A zero offset always yields 1; otherwise the result is (offset plus threshold)
            // divided by threshold, clamped to 0 through 1.
            if (offsetState.floatValue != 0.0f) {
                val threshold = ScreenUtils.dpToPx(target as Context, 56.0f)
                // If 56 dp converts to 112 px, an offset of −56 gives 56/112 = 0.5, an offset of
                // −200 clamps to 0 and any positive offset clamps to 1.
                fraction = max(min((offsetState.floatValue + threshold) / threshold, 1.0f), 0.0f)
            }
            fraction
        }
        else -> {
            invokeAction()
            Unit
        }
    }
}
