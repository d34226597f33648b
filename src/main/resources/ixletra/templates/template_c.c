<#-- Source of the OPAMP module: each initializer sets its registers -->
#include <xc.h>
#include "${moduleName?lower_case}.h"
<#list initializers as initializer>

/**
 * ${initializer.comment}
 */
void ${moduleName}_${initializer.name}(void)
{
<#list initializer.registers as register>
    ${register.name} = ${register.value};
</#list>
}
</#list>
