<#-- Header of the OPAMP module: one function per initializer -->
#ifndef ${moduleName}_H
#define ${moduleName}_H

<#list initializers as initializer>
void ${moduleName}_${initializer.name}(void);
</#list>

#endif
